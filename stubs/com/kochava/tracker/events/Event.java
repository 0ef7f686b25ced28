/*
 * Stand-in for Kochava's Event builder. Keeps the event's name and each value given; send hands it
 * to the Tracker, which records it.
 */
package com.kochava.tracker.events;

import com.kochava.tracker.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private String eventName;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Event(String eventName) {
        this.eventName = eventName;
    }

    public static Event buildWithEventType(EventTypeApi eventType) {
        return new Event(eventType.getEventName());
    }

    public static Event buildWithEventName(String eventName) {
        return new Event(eventName);
    }

    /** A custom name for a standard event, kept under "name". */
    public Event setName(String name) {
        return put("name", name);
    }

    public Event setCustomStringValue(String key, String value) {
        return put(key, value);
    }

    public Event setCustomBoolValue(String key, boolean value) {
        return put(key, value);
    }

    public Event setCustomNumberValue(String key, double value) {
        return put(key, value);
    }

    public Event setPrice(double price) {
        return put("price", price);
    }

    public Event setCurrency(String currency) {
        return put("currency", currency);
    }

    public Event setGooglePlayReceipt(String data, String signature) {
        put("receipt_data", data);
        return put("receipt_signature", signature);
    }

    Event put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    /**
     * Unlike Kochava, which sends the event to its servers, this stub only hands it to the stub
     * Tracker, which keeps it in memory and drops it if startWithAppGuid has not been called.
     */
    public void send() {
        Tracker.getInstance().record(this);
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
