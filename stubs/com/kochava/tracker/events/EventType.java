/* Stand-in for Kochava's standard event types. */
package com.kochava.tracker.events;

/**
 * Only two of Kochava's standard event types are defined in this stub; Kochava's own enum has many
 * more.
 */
public enum EventType implements EventTypeApi {
    REGISTRATION_COMPLETE("Registration Complete"),
    PURCHASE("Purchase");

    private final String eventName;

    EventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
