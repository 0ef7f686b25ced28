/*
 * Implements the Firebase callback with empty methods, so it can be invoked when no real callback
 * was registered and nothing happens.
 */
package app.sdk.callbacks

import com.google.firebase.messaging.RemoteMessage
import com.torrora.android.sdk.firebase.HWFirebaseCallback

class NoOpFirebaseCallback internal constructor() : HWFirebaseCallback {
    override fun onGetToken(success: Boolean, token: String?) {

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {

    }

    override fun onNewToken(token: String?) {

    }
}
