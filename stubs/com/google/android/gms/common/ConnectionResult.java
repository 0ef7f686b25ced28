/* Stand-in for Play services' ConnectionResult: the availability status codes. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
