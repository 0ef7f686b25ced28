package com.kochava.tracker.log;

/** Stand-in for Kochava's log levels. */
public enum LogLevel {
    TRACE, INFO
}
