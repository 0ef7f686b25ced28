package com.google.android.gms.games;

/** Stand-in for Play Games' Games class, which InitData probes by name to know the library is there. */
public final class Games {
}
