/* Stand-in for Kochava's log levels. */
package com.kochava.tracker.log;

public enum LogLevel {
    TRACE, INFO
}
