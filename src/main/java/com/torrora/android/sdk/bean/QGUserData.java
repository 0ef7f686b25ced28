/*
 * An immutable value built in SDKImpl.setLoginData. The token is what ApiClient calls send to act
 * as this user. Logout drops the whole object rather than changing it.
 */
package com.torrora.android.sdk.bean;

/**
 * The signed-in user handed to the game: uid, user name and the session token.
 */
public class QGUserData {
    private final String uid;
    private final String userName;
    private final String token;

    public QGUserData(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
