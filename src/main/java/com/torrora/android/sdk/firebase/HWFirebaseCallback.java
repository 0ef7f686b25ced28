/*
 * An interface only. onGetToken reports success false when the fetch fails, and messages are
 * handed over as Firebase delivers them.
 */
package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

/**
 * The game's push callbacks: the token fetched at start, a refreshed token and each message received.
 */
public interface HWFirebaseCallback {
    void onGetToken(boolean success, String token);

    void onMessageReceived(RemoteMessage remoteMessage);

    void onNewToken(String token);
}
