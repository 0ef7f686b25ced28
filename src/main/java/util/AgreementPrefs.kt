/*
 * Stores one boolean in a private SharedPreferences file; it reads false until setAgreed stores a
 * value.
 */
package util

import android.content.Context

/**
 * Whether the user ticked the agreement box, kept across launches.
 */
object AgreementPrefs {
    private const val FILE = "qg_agreement"
    private const val KEY = "agreed"

    @JvmStatic
    fun isAgreed(context: Context): Boolean =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY, false)

    @JvmStatic
    fun setAgreed(context: Context, agreed: Boolean) {
        // apply writes to disk in the background, but isAgreed sees the new value at once.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY, agreed).apply()
    }
}
