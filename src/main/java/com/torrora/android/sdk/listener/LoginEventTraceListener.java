/*
 * One callback, with both values passed as plain strings.
 */
package com.torrora.android.sdk.listener;

/**
 * Traces login steps: the event name and its detail.
 */
public interface LoginEventTraceListener {
    void onLoginEvent(String event, String detail);
}
