/*
 * Registers itself as lifecycle callbacks on one Application and keeps a weak reference to the
 * activity most recently created or resumed.
 */
package util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Knows the activity in front, from the application's lifecycle callbacks.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * The reference is weak, so a tracked activity can still be garbage collected after it is
     * destroyed.
     */
    private var current: WeakReference<Activity>? = null
    private var registered: Application? = null

    @JvmStatic
    fun register(application: Application) {
        // Registering the same application again does nothing; a different one replaces the first,
        // so callbacks never fire twice.
        if (registered === application) return
        registered?.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
        registered = application
    }

    @JvmStatic
    fun currentActivity(): Activity? = current?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the tracked activity clears it; destroying an older one in the back stack leaves it
        // in place.
        if (current?.get() === activity) current = null
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
