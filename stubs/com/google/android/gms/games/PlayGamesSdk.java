/* Stand-in for Play Games v2's PlayGamesSdk: initialising keeps nothing here. */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    /**
     * Does nothing in this stub, while Play Games sets up its SDK here.
     */
    public static void initialize(Context context) {
    }
}
