// Stand-in for firebase-database (not served): the members the chat code calls.
package com.google.firebase.database

import com.google.gson.Gson
import java.security.SecureRandom

/** A location in the database: read it as a [Query], write it with [setValue] and [removeValue]. */
class DatabaseReference internal constructor(database: FirebaseDatabase, path: String) : Query(database, path) {

    /** The last part of the path (null at the root). */
    val key: String? get() = path.substringAfterLast('/').ifEmpty { null }

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, FirebaseDatabase.clean("$path/$pathString"))

    /** A child with a new key that sorts after every key pushed before it. */
    fun push(): DatabaseReference = child(pushKey())

    /** Stores [value] (mapped to JSON by its fields) here; null removes it. */
    fun setValue(value: Any?) = database.write(path, if (value == null) null else GSON.toJsonTree(value))

    fun removeValue() = database.write(path, null)

    companion object {
        internal val GSON = Gson()
        private val random = SecureRandom()
        private var lastTime = 0L
        private var counter = 0

        @Synchronized
        private fun pushKey(): String {
            val now = System.currentTimeMillis()
            counter = if (now == lastTime) counter + 1 else 0
            lastTime = now
            return "%013d%04d%06d".format(now, counter, random.nextInt(1000000))
        }
    }
}
