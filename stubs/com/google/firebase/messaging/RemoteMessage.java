package com.google.firebase.messaging;

/** Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message, which the SDK only hands on. */
public class RemoteMessage {
}
