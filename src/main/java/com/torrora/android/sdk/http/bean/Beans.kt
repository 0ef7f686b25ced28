package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as E54_2

/**
 * The smaller parts of the server's init and login answers (see InitData and LoginData).
 */
data class Version(@E54_2("versionName") val versionName: String = "",
                   @E54_2("downloadUrl") val downloadUrl: String = "")

data class ProductConfig(@E54_2("adChannel") val adChannel: String? = "",
                         @E54_2("regMailVerify") val regMailVerify: Boolean = false,
                         @E54_2("regInvite") val regInvite: RegInvite? = RegInvite())

data class RegInvite(@E54_2("isOpen") val isOpen: Boolean = false)

data class PayType(@E54_2("payType") val payType: String = "",
                   @E54_2("name") val name: String = "")

data class Nodes(@E54_2("removeEmail") val removeEmail: Boolean = false)

data class UserData(@E54_2("uid") val uid: String = "",
                    @E54_2("userName") val userName: String = "")

data class NoticeBean(@E54_2("title") val title: String = "",
                      @E54_2("content") val content: String = "")
