/*
 * Stand-in for the Kochava tracker. Records what it is given: the app guid it started with, the log
 * level, identity links and every event sent after start.
 */
package com.kochava.tracker;

import android.content.Context;

import com.kochava.tracker.events.Event;
import com.kochava.tracker.log.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    private String appGuid;
    private LogLevel logLevel = LogLevel.INFO;
    private final Map<String, String> identityLinks = new HashMap<>();
    private final List<Event> events = new ArrayList<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void startWithAppGuid(Context context, String guid) {
        appGuid = guid;
    }

    public void registerIdentityLink(String name, String value) {
        identityLinks.put(name, value);
    }

    /** Called by Event.send. */
    public void record(Event event) {
        if (appGuid != null) {
            events.add(event);
        }
    }

    public String getAppGuid() {
        return appGuid;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public Map<String, String> getIdentityLinks() {
        return identityLinks;
    }

    public List<Event> getEvents() {
        return events;
    }
}
