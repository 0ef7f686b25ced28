package com.kochava.tracker.events;

/** Stand-in for Kochava's event type: its name. */
public interface EventTypeApi {
    String getEventName();
}
