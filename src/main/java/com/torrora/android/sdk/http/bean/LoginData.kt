package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as E54_2

/**
 * Login response. Only tips may be absent.
 */
data class LoginData(
        @E54_2("authToken")
        val authToken: String,
        @E54_2("userData")
        val userData: UserData,
        @E54_2("tips")
        val tips: String?)
