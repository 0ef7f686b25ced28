/*
 * Carries one login state code; RegisterPresenter sets 1 and passes it to
 * SDKImpl.notifyLoginResult.
 */
package com.torrora.android.sdk.model;

/**
 * The outcome of a login: state 1 success, 2 cancel, 3 failure.
 */
public class QGUserHolder {
    private int stateCode;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}
