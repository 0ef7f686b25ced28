/*
 * Sends one fixed page_view map to StatsReporter, which only logs it.
 */
package presenter

import stats.StatsReporter

/**
 * Reports that the registration page was shown.
 */
object PageLogger {
    @JvmStatic
    fun logPageView() {
        StatsReporter.report(mapOf("event" to "page_view", "page" to "register"))
    }
}
