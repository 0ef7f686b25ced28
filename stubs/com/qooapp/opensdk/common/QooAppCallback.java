/* Stand-in for the QooApp open SDK's callback: a success or an error, each with its data. */
package com.qooapp.opensdk.common;

public interface QooAppCallback {
    void onSuccess(String data);

    void onError(String error);
}
