/* Stand-in for Kochava's Events: sends an event by name, or by name with its data as a string. */
package com.kochava.tracker.events;

public final class Events {
    private static final Events INSTANCE = new Events();

    public static Events getInstance() {
        return INSTANCE;
    }

    public void send(String eventName) {
        Event.buildWithEventName(eventName).send();
    }

    public void sendWithString(String eventName, String eventData) {
        Event.buildWithEventName(eventName).put("data", eventData).send();
    }
}
