/*
 * Stand-in for the Cocos engine's SDKWrapper: the engine forwards its activity's life cycle to
 * each SDKInterface plug-in it loads.
 */
package com.cocos.service;

import android.content.Context;
import android.content.Intent;

public class SDKWrapper {
    /**
     * Declares only some of the engine's life-cycle hooks; the engine's interface has more, such
     * as onNewIntent.
     */
    public interface SDKInterface {
        default void init(Context context) {
        }

        default void onStart() {
        }

        default void onPause() {
        }

        default void onResume() {
        }

        default void onStop() {
        }

        default void onDestroy() {
        }

        default void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
