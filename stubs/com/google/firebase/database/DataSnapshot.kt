// Stand-in for firebase-database (not served): the members the chat code calls.
package com.google.firebase.database

import com.google.gson.JsonElement

/** The value at a location when it was read. */
class DataSnapshot internal constructor(val ref: DatabaseReference, private val json: JsonElement) {

    val key: String? get() = ref.key

    fun exists(): Boolean = !json.isJsonNull

    /** The value mapped onto [valueType]'s fields, or null when there is none. */
    fun <T> getValue(valueType: Class<T>): T? = if (exists()) DatabaseReference.GSON.fromJson(json, valueType) else null

    val children: Iterable<DataSnapshot>
        get() = Query.children(json).map { DataSnapshot(ref.child(it.key), it.value) }
}
