// Stand-in for the app runtime (io.dcloud.uts), which no registry serves: only what this module calls.
package io.dcloud.uts

/** Base of the typed objects that script code sees. */
open class UTSObject

/** Base of the option objects that script code hands in. */
open class UTSJSONObject

/** Marks a field that is never null when the object goes to script. */
annotation class JsonNotNull

/** An enum that goes to script as its Int value. */
interface UTSEnumInt {
    val value: Int
}

/** A script function handed in by the runtime; fnJS caches the typed function built around it. */
abstract class UTSCallback {
    open var fnJS: Any? = null

    abstract fun invoke(vararg args: Any?): Any?
}
