package com.torrora.android.sdk.listener;

/**
 * Set by the game through SdkCallbacks to be told about Google Play pre-registration rewards.
 */
public interface GooglePreRegisterListener {
}
