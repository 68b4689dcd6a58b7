// Stand-in for the app runtime (io.dcloud.feature.uniapp), which no registry serves: only what this module uses.
package io.dcloud.feature.uniapp.annotation

/** Marks a module method that script may call; uiThread says whether it runs on the UI thread. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class UniJSMethod(val uiThread: Boolean = true)
