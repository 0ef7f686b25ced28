/*
 * Singleton that stores a boolean as a static int: 1 when enabled, -1 when disabled.
 */
package com.torrora.android.sdk.impl;

public final class FlagHolder {
    /**
     * Stays 0 until setFlag is first called.
     */
    private static int flag;
    public static final FlagHolder instance = new FlagHolder();

    private FlagHolder() {
    }

    public final void setFlag(boolean enabled) {
        flag = enabled ? 1 : -1;
    }
}
