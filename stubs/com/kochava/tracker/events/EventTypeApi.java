/* Stand-in for Kochava's event type: its name. */
package com.kochava.tracker.events;

public interface EventTypeApi {
    String getEventName();
}
