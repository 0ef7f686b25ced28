/* Stand-in for Play Games' Games class, which InitData probes by name to know the library is there. */
package com.google.android.gms.games;

/**
 * Empty in this stub, while Play Games' Games holds the v1 client getters.
 */
public final class Games {
}
