// Stand-in for the app runtime (io.dcloud.uts), which no registry serves: only what this module calls.
package io.dcloud.uts

/** A script array: a list with the script names for its members. */
open class UTSArray<T> : ArrayList<T>() {
    val length: Number
        get() = size

    fun push(vararg items: T): Number {
        addAll(items)
        return size
    }
}

/** The array literal of script code. */
fun <T> _uA(vararg items: T): UTSArray<T> {
    val array = UTSArray<T>()
    array.addAll(items)
    return array
}
