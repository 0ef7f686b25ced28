/*
 * Stand-in for the Cocos engine's JsbBridgeWrapper, the event bridge between native code and the
 * game script. Native listeners are added with addScriptEventListener and reached by
 * dispatchEventToNative; dispatchEventToScript reaches the listeners that the script side (the
 * example or a test) added with addScriptResultListener.
 */
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsbBridgeWrapper {
    private static final JsbBridgeWrapper INSTANCE = new JsbBridgeWrapper();

    private final Map<String, List<OnScriptEventListener>> nativeListeners = new HashMap<>();
    private final Map<String, List<OnScriptEventListener>> scriptListeners = new HashMap<>();

    public static JsbBridgeWrapper getInstance() {
        return INSTANCE;
    }

    public void addScriptEventListener(String event, OnScriptEventListener listener) {
        add(nativeListeners, event, listener);
    }

    public void dispatchEventToScript(String event, String arg) {
        call(scriptListeners, event, arg);
    }

    /** The script side listens for events that native code dispatches. */
    public void addScriptResultListener(String event, OnScriptEventListener listener) {
        add(scriptListeners, event, listener);
    }

    /** The script side sends an event to native code. */
    public void dispatchEventToNative(String event, String arg) {
        call(nativeListeners, event, arg);
    }

    /** Drops every listener, as a new engine start would. */
    public void removeAllListeners() {
        nativeListeners.clear();
        scriptListeners.clear();
    }

    private static synchronized void add(Map<String, List<OnScriptEventListener>> map, String event, OnScriptEventListener listener) {
        map.computeIfAbsent(event, e -> new ArrayList<>()).add(listener);
    }

    /**
     * Calls the listeners directly on the calling thread, with no script engine between the two
     * sides.
     */
    private static void call(Map<String, List<OnScriptEventListener>> map, String event, String arg) {
        List<OnScriptEventListener> listeners;
        synchronized (JsbBridgeWrapper.class) {
            listeners = new ArrayList<>(map.getOrDefault(event, new ArrayList<>()));
        }
        for (OnScriptEventListener listener : listeners) {
            listener.onScriptEvent(arg);
        }
    }

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }
}
