/*
 * Three typed readers build on getMetaData, which fetches the application's meta-data bundle on
 * every call.
 */
package util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the application's manifest meta-data. A missing key gives null (getMetaData), "" (readString),
 * false or the default.
 */
object MetaDataReader {

    @JvmStatic
    fun getMetaData(context: Context, key: String): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Values of any type become strings: a manifest value of 5 gives "5", and true gives
            // "true".
            info.metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    @JvmStatic
    fun readString(context: Context, key: String): String = getMetaData(context, key) ?: ""

    @JvmStatic
    fun readBoolean(context: Context, key: String): Boolean = getMetaData(context, key).toBoolean()

    @JvmStatic
    fun readInt(context: Context, key: String, defaultValue: Int): Int =
        getMetaData(context, key)?.toIntOrNull() ?: defaultValue
}
