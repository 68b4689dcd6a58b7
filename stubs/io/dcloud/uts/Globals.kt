// Stand-in for the app runtime (io.dcloud.uts), which no registry serves: only what this module calls.
package io.dcloud.uts

import android.os.Handler
import android.os.Looper

/** Script's console: each call prints its arguments on one line. */
object console {
    fun log(vararg args: Any?) = println(args.joinToString(" "))

    fun error(vararg args: Any?) = System.err.println(args.joinToString(" "))
}

private val timers = HashMap<Int, Pair<Handler, Runnable>>()
private var lastTimerId = 0

/** Runs the callback once on the main Looper after the delay in ms; answers an id for clearTimeout. */
fun setTimeout(callback: () -> Unit, timeout: Number): Number {
    val id = ++lastTimerId
    val handler = Handler(Looper.getMainLooper())
    val runnable = Runnable {
        timers.remove(id)
        callback()
    }
    timers[id] = Pair(handler, runnable)
    handler.postDelayed(runnable, timeout.toLong())
    return id
}

/** Cancels a timer that has not run yet. */
fun clearTimeout(id: Number?) {
    val timer = timers.remove(id?.toInt() ?: return) ?: return
    timer.first.removeCallbacks(timer.second)
}

fun String.toUpperCase(): String = uppercase()

/** Script compares numbers by value, whatever their type. */
operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())
