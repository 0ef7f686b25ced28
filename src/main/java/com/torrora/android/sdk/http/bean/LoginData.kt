/*
 * Holds a login response parsed with Gson: the auth token, user data and optional tips text.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

data class LoginData(
        @SerializedName("authToken")
        val authToken: String,
        @SerializedName("userData")
        val userData: UserData,
        @SerializedName("tips")
        val tips: String?)
