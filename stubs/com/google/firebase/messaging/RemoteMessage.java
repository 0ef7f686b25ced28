/* Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message, which the SDK only hands on. */
package com.google.firebase.messaging;

/**
 * Empty in this stub, while Firebase's RemoteMessage carries the message data and notification.
 */
public class RemoteMessage {
}
