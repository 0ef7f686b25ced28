package com.google.android.gms.common;

/** Stand-in for Play services' ConnectionResult: the availability status codes. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
