/*
 * Writes the map's toString at debug level under the tag QGStats.
 */
package stats

import android.util.Log

/**
 * Reports a map of values to the SDK's log.
 */
object StatsReporter {
    @JvmStatic
    fun report(data: Map<String, Any?>) {
        Log.d("QGStats", data.toString())
    }
}
