/*
 * A base callback whose open methods are all empty. A sign-in flow reports through whichever of
 * the four a subclass overrides, and calls to the others go nowhere.
 */
package app.login2

/**
 * One listener for every third-party sign-in (Google, Play Games, Huawei, QooApp). Each method
 * does nothing by default, so callers override only the results they handle.
 */
open class GamesLoginListener {
    open fun onLoginSuccess(openId: String, name: String, sign: String, userOpenIdJson: String, sourceId: String) {
    }

    open fun onLoginError(error: String?) {
    }

    open fun onLoginCancel() {
    }

    open fun onLogout() {
    }
}
