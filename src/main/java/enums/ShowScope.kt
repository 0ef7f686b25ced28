/*
 * The float scopes; CURRENT_ACTIVITY is the only value.
 */
package enums

/**
 * Where a float lives. CURRENT_ACTIVITY: in the given activity's window, no overlay permission needed.
 */
enum class ShowScope {
    CURRENT_ACTIVITY
}
