/*
 * Holds the init response parsed by Gson and turns its list of login type codes into static show
 * flags. checkLoginTypes keeps a code that has a prerequisite only when that prerequisite holds: a
 * config switch, Google Play services availability, or a class found on the classpath. It removes
 * the other codes from loginTypes in place, sets the matching companion flags and reports the
 * filtered list through StatsReporter. The flags live in the companion object, so they are shared
 * by all instances and reflect the last call; code that reads them depends on checkLoginTypes
 * having run first.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import app.sdk.callbacks.ConfigManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.SDKImpl
import stats.StatsReporter

/**
 * loginTypes is mutable because checkLoginTypes removes codes from it in place. payWayItems is a
 * var so that setPayWayItems can replace it after parsing.
 */
data class InitData(@SerializedName("version")
                    val version: Version?,
                    @SerializedName("productConfig")
                    val productConfig: ProductConfig,
                    @SerializedName("otherpayType")
                    var payWay: String?,
                    @SerializedName("payFast")
                    var payWayItems: List<PayType>?,
                    @SerializedName("isNotGift")
                    val isNotGift: Int?,
                    @SerializedName("showShare")
                    @JsonAdapter(BooleanTypeAdapter::class)
                    val showShare: Boolean,
                    @SerializedName("requestIp")
                    val requestIp: String?,
                    @SerializedName("showDiscount")
                    @JsonAdapter(BooleanTypeAdapter::class)
                    val showDiscount: Boolean,
                    @SerializedName("nodes")
                    val nodes: Nodes?,
                    @SerializedName("loginTypes")
                    val loginTypes: MutableList<String>) {

    /**
     * These are process-wide flags written by checkLoginTypes. Any flag a call does not assign
     * keeps its earlier value, which is false by default.
     */
    companion object {
        var showEmailLogin = false
        var showGoogleLogin = false
        var showFBLogin = false
        var showCDKeyLogin = false
        var showGuestLogin = false
        var showLineLogin = false
        var showTwitterLogin = false
        var showNaverLogin = false
        var showHuaweiLogin = false
        var showAppleLogin = false
        var showVKLogin = false
        var showTapTapLogin = false
        var showPlayGameLogin = false
        var showQooLogin = false
        private val TAG = "QGInitData"
    }

    /**
     * A no-argument constructor with empty defaults, which Gson can use to build an instance
     * before it fills fields from JSON.
     */
    constructor() : this(Version(), ProductConfig(),
            "", emptyList(), 0, false, "",
            false, Nodes(),ArrayList<String>())


    /**
     * Example: for ["1","8","10"], with Google enabled, Play services available and the class
     * probed for "10" absent, the list becomes ["1","8"]. showGoogleLogin and showGuestLogin
     * become true, and ["1","8"] is reported.
     */
    fun checkLoginTypes() {
        // An empty list enables only email login and returns before any other flag or the report
        // is touched.
        if(loginTypes.isNullOrEmpty()){
            showEmailLogin = true
            return
        }
        // Email login is shown unless nodes says removeEmail is true; a null nodes keeps it shown.
        showEmailLogin = !(nodes?.removeEmail == true)
        if (loginTypes.contains("8")) {
            // This needs both the config switch and a SUCCESS result from Play services; otherwise
            // "8" is dropped.
            val isGoogle = ConfigManager.getInstance().googleEnabled &&
                    GoogleApiAvailability.getInstance()
                            .isGooglePlayServicesAvailable(SDKImpl.getInstance().getContext()) == ConnectionResult.SUCCESS
            if (isGoogle) {
                showGoogleLogin = true
            } else {
                showGoogleLogin = false
                loginTypes.remove("8")
            }
        }
        // Unlike the other checks, this branch runs even when "6" is absent. The flag is then set
        // to false, and remove changes nothing.
        if (loginTypes.contains("6") && ConfigManager.getInstance().facebookEnabled) {
            showFBLogin = true
        } else {
            showFBLogin = false
            loginTypes.remove("6")
        }
        // Codes "12" and "1" (checked at the end) have no prerequisite, so they are only read and
        // never removed.
        showCDKeyLogin = loginTypes?.contains("12") == true

        // Reflection checks whether the optional SDK class is on the classpath. A
        // ClassNotFoundException drops the code, so it is not reported as available.
        if (loginTypes.contains("9")) {
            try {
                Class.forName("com.nhn.android.naverlogin.OAuthLogin")
                showNaverLogin = true
            } catch (e: ClassNotFoundException) {
                showNaverLogin = false
                loginTypes.remove("9")
            }
        }

        if (loginTypes.contains("16")) {
            try {
                Class.forName("com.google.firebase.auth.FirebaseAuth")
                showAppleLogin = true
            } catch (e: java.lang.ClassNotFoundException) {
                showAppleLogin = false
                loginTypes.remove("16")
            }
        }

        if (loginTypes?.contains("21")==true) {
            try {
                Class.forName("com.taptap.sdk.TapLoginHelper")
                showTapTapLogin = true
            } catch (e: java.lang.ClassNotFoundException) {
                showTapTapLogin = false
                loginTypes.remove("21")
            }
        }
        if (loginTypes?.contains("24")==true) {
            try {
                Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
                showQooLogin = true
            } catch (e: java.lang.ClassNotFoundException) {
                showQooLogin = false
                loginTypes.remove("24")
            }
        }
        if (loginTypes?.contains("17")==true) {
            // Play services must be available before the games class is probed. If they are not,
            // "17" is removed.
            val isGoogle = ConfigManager.getInstance().googleEnabled &&
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SDKImpl.getInstance().getContext()) == ConnectionResult.SUCCESS
            if (isGoogle) {
                try {
                    Class.forName("com.google.android.gms.games.Games")
                    showPlayGameLogin = true
                } catch (e: java.lang.ClassNotFoundException) {
                    showPlayGameLogin = false
                    loginTypes.remove("17")
                }
            } else {
                showPlayGameLogin = false
                loginTypes.remove("17")
            }
        }

        // For "10", "11", "19" and "14", a missing class only removes the code. The flag is
        // assigned only when the class is found.
        if (loginTypes?.contains("10")==true) {
            try {
                Class.forName("com.twitter.sdk.android.core.Twitter")
                showTwitterLogin = true
            } catch (e: java.lang.ClassNotFoundException) {
                loginTypes.remove("10")
            }
        }
        if (loginTypes?.contains("11")==true) {
            try {
                Class.forName("com.linecorp.linesdk.auth.LineLoginApi")
                showLineLogin = true
            } catch (e: java.lang.ClassNotFoundException) {
                loginTypes.remove("11")
            }
        }
        if (loginTypes?.contains("19")==true) {
            try {
                Class.forName("com.huawei.hms.support.account.AccountAuthManager")
                showHuaweiLogin = true
            } catch (e: java.lang.ClassNotFoundException) {
                loginTypes.remove("19")
            }
        }
        if (loginTypes?.contains("14")==true) {
            try {
                Class.forName("com.vk.id.VKID")
                showVKLogin = true
            } catch (e: java.lang.ClassNotFoundException) {
                loginTypes.remove("14")
            }
        }
        showGuestLogin = loginTypes?.contains("1") == true
        // The report carries the filtered list object itself, after all removals.
        val kit = HashMap<String, Any>()
        kit["loginTypesList"] = loginTypes
        StatsReporter.report(kit)

    }

    /**
     * Parses a JSON array string into payWayItems, using Gson's TypeToken so the element type
     * survives erasure. A null string leaves the current items unchanged.
     */
    fun setPayWayItems(payFast: String?) {
        if (payFast != null) {
            payWayItems = Gson().fromJson(payFast, object : TypeToken<List<PayType>>() {}.type)
        }
    }

}
