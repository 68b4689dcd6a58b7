// Stand-in for the app runtime (io.dcloud.uts), which no registry serves: only what this module calls.
package io.dcloud.uts

import android.content.Context

/** The runtime's view of the Android app; the host hands it the application context. */
object UTSAndroid {
    private var appContext: Context? = null

    fun setAppContext(context: Context?) {
        appContext = context
    }

    fun getAppContext(): Context? = appContext
}
