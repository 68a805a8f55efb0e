// Stand-in for FirebaseUI database (not served): the members the chat code calls.
package com.firebase.ui.database

import com.google.firebase.database.DataSnapshot

/** Turns one child of the query into the adapter's model. */
fun interface SnapshotParser<T> {
    fun parseSnapshot(snapshot: DataSnapshot): T
}
