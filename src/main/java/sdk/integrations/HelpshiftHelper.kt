/*
 * Wraps the Helpshift SDK behind one process-wide flag. init reads the app's manifest meta-data
 * into an options map and installs the SDK only when both an app id and a domain name are present
 * and the SDK class loads. The flag is set only after install returns. Every other method checks
 * that flag first, so logout, login, push-token registration and push handling do nothing until
 * init has succeeded.
 */
package sdk.integrations

import util.MetaDataReader
import util.ResourceLookup
import android.app.Application
import android.text.TextUtils
import android.util.Log
import com.helpshift.Helpshift
import com.helpshift.UnsupportedOSVersionException

object HelpshiftHelper {

    /**
     * Set only by a successful install and never cleared here, so a skipped or failed init leaves
     * every other call disabled for the life of the process.
     */
    private var initialized = false

    fun logout() {
        if (!initialized) {
            return
        }
        Helpshift.logout()
    }

    fun init(application: Application) {
        // Optional keys are added only when their meta-data string is non-empty, so the SDK sees
        // an absent key rather than a blank value; screenOrientation falls back to -1 when unset.
        val extra = HashMap<String, Any>()
        extra["enableInAppNotification"] = MetaDataReader.readBoolean(application, "HS_InAppNotification")
        extra["screenOrientation"] = MetaDataReader.readInt(application, "HS_ScreenOrientation", -1)
        extra["enableLogging"] = MetaDataReader.readBoolean(application, "HS_Logging")
        val icon = MetaDataReader.readString(application, "HS_NotificationIcon")
        if (!TextUtils.isEmpty(icon)) {
            // Resource names from meta-data are looked up as ids by resource type: drawable for
            // both notification icons and raw for the sound.
            val resId = ResourceLookup.find(application, "drawable", icon)
            extra["notificationIcon"] = resId
        }
        var largeIcon = MetaDataReader.readString(application, "HS_NotificationLargeIcon")
        if (!TextUtils.isEmpty(largeIcon)) {
            extra["notificationLargeIcon"] = ResourceLookup.find(application, "drawable", largeIcon)
        }
        val soundId = MetaDataReader.readString(application, "HS_NotificationSoundId")
        if (!TextUtils.isEmpty(soundId)) {
            extra["notificationSoundId"] = ResourceLookup.find(application, "raw", soundId)
        }
        val channelId = MetaDataReader.readString(application, "HS_NotificationChannelId")
        if (!TextUtils.isEmpty(channelId)) {
            extra["notificationChannelId"] = channelId
        }
        val appId = MetaDataReader.readString(application, "HS_App_Id")
        val domainName = MetaDataReader.readString(application, "HS_Domain_Name")
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(domainName)) {
            // The Helpshift SDK is optional; skip when it is not bundled
            try {
                Class.forName("com.helpshift.Helpshift")
            } catch (e: Exception) {
                Log.e("QGHelpshiftHelper", "class forName exception " + e.message)
                return
            }
            try {
                Helpshift.install(application, appId, domainName, extra)
                // Reached only if install did not throw, so an UnsupportedOSVersionException is
                // logged and leaves the helper disabled.
                initialized = true
            } catch (e: UnsupportedOSVersionException) {
                Log.e("QGHelpshiftHelper", "exception " + e.message)
            }
        }
    }

    fun registerPushToken(firebaseNewToken: String) {
        if (!initialized) {
            return
        }
        Helpshift.registerPushToken(firebaseNewToken)
    }

    fun login(userId: String, userName: String) {
        if (!initialized) {
            return
        }
        val authenticationToken = HashMap<String, String>()
        authenticationToken["userId"] = userId
        authenticationToken["userName"] = userName
        Helpshift.login(authenticationToken)
    }

    fun handlePush(data: Map<String, String>) {
        if (!initialized) {
            return
        }
        Helpshift.handlePush(data)
    }


}
