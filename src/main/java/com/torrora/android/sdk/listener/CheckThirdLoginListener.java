package com.torrora.android.sdk.listener;

/**
 * Set by the game through SdkCallbacks to be told about third-party login checks.
 */
public interface CheckThirdLoginListener {
}
