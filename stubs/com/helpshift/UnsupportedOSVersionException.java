/* Stand-in for Helpshift's UnsupportedOSVersionException: install on an Android too old for it. */
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
