/*
 * Generic callback that the SDK's requests answer through, typed by their data.
 */
package com.torrora.android.sdk.innerbean;

/**
 * Result of an asynchronous call: the data, or the reason it failed.
 */
public interface DataCallBack<T> {
    void onSuccess(T data);

    void onFailure(String msg);
}
