/*
 * Gson-mapped value classes for the server's answers, filled field by field under the JSON keys
 * named in their SerializedName annotations. They hold no logic and share no state.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

/**
 * The smaller parts of the server's init and login answers (see InitData and LoginData).
 */
data class Version(@SerializedName("versionName") val versionName: String = "",
                   @SerializedName("downloadUrl") val downloadUrl: String = "")

/**
 * Every parameter has a default, so Kotlin gives the class a no-argument constructor, which Gson
 * uses, and an absent key keeps its default. adChannel and regInvite can still come back null from
 * a JSON null.
 */
data class ProductConfig(@SerializedName("adChannel") val adChannel: String? = "",
                         @SerializedName("regMailVerify") val regMailVerify: Boolean = false,
                         @SerializedName("regInvite") val regInvite: RegInvite? = RegInvite())

data class RegInvite(@SerializedName("isOpen") val isOpen: Boolean = false)

data class PayType(@SerializedName("payType") val payType: String = "",
                   @SerializedName("name") val name: String = "")

data class Nodes(@SerializedName("removeEmail") val removeEmail: Boolean = false)

data class UserData(@SerializedName("uid") val uid: String = "",
                    @SerializedName("userName") val userName: String = "")

data class NoticeBean(@SerializedName("title") val title: String = "",
                      @SerializedName("content") val content: String = "")
