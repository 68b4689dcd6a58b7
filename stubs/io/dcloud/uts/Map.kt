// Stand-in for the app runtime (io.dcloud.uts), which no registry serves: only what this module calls.
package io.dcloud.uts

/** A script Map: keys keep their insertion order. */
open class Map<K, V> {
    private val entries = LinkedHashMap<K, V>()

    fun get(key: K): V? = entries[key]

    operator fun set(key: K, value: V): Map<K, V> {
        entries[key] = value
        return this
    }

    fun delete(key: K): Boolean {
        val had = entries.containsKey(key)
        entries.remove(key)
        return had
    }

    fun has(key: K): Boolean = entries.containsKey(key)

    fun clear() = entries.clear()

    /** Like script's forEach, the value comes first, then its key. */
    fun forEach(callback: (value: V, key: K) -> Unit) {
        for ((key, value) in entries.toList()) {
            callback(value, key)
        }
    }
}
