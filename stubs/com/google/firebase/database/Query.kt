// Stand-in for firebase-database (not served): the members the chat code calls.
package com.google.firebase.database

import com.google.gson.JsonElement
import com.google.gson.JsonNull

/** Children in key order, with listeners for the whole value or for each child. */
open class Query internal constructor(internal val database: FirebaseDatabase, internal val path: String) {

    private val watches = mutableMapOf<Any, Watch>()

    val ref: DatabaseReference get() = DatabaseReference(database, path)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        watch(listener) { _, now -> listener.onDataChange(DataSnapshot(ref, now)) }
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Thread {
            try {
                val value = database.read(path, null).second
                database.mainHandler.post { listener.onDataChange(DataSnapshot(ref, value)) }
            } catch (e: Exception) {
                database.mainHandler.post { listener.onCancelled(DatabaseError.fromException(e)) }
            }
        }.apply { isDaemon = true }.start()
    }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        watch(listener) { before, now ->
            val old = children(before)
            val new = children(now)
            // Children are ordered as plain strings and onChildMoved is never called here, unlike
            // Firebase, which sorts integer-like keys numerically ahead of the other keys and
            // reports moves through onChildMoved.
            old.keys.filter { it !in new }.forEach { listener.onChildRemoved(DataSnapshot(ref.child(it), old[it]!!)) }
            var previous: String? = null
            for ((key, value) in new) {
                when {
                    key !in old -> listener.onChildAdded(DataSnapshot(ref.child(key), value), previous)
                    old[key] != value -> listener.onChildChanged(DataSnapshot(ref.child(key), value), previous)
                }
                previous = key
            }
        }
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = unwatch(listener)

    fun removeEventListener(listener: ChildEventListener) = unwatch(listener)

    private fun unwatch(listener: Any) {
        synchronized(watches) { watches.remove(listener) }?.stopped = true
    }

    private fun watch(listener: Any, dispatch: (JsonElement, JsonElement) -> Unit) {
        val w = Watch(dispatch)
        synchronized(watches) { watches.put(listener, w) }?.stopped = true
        w.start()
    }

    /** Long-polls the path and hands each changed value, with the one before it, to the main thread. */
    private inner class Watch(val dispatch: (JsonElement, JsonElement) -> Unit) : Thread("database-listen") {
        @Volatile
        var stopped = false
        private var shown: JsonElement = JsonNull.INSTANCE

        init {
            isDaemon = true
        }

        override fun run() {
            var version: Long? = null
            var first = true
            while (!stopped) {
                try {
                    val (v, value) = database.read(path, version)
                    version = v
                    if (first || value != shown) {
                        first = false
                        val before = shown
                        shown = value
                        database.mainHandler.post { if (!stopped) dispatch(before, value) }
                    }
                } catch (e: Exception) {
                    // A failed read is retried after a second, and onCancelled is never called on
                    // these listeners, unlike Firebase, which reports a listener it cannot serve,
                    // such as on a permission error, through onCancelled.
                    sleep(1000)
                }
            }
        }
    }

    companion object {
        internal fun children(value: JsonElement): Map<String, JsonElement> =
            if (value.isJsonObject) value.asJsonObject.entrySet().associate { it.key to it.value }.toSortedMap() else emptyMap()
    }
}
