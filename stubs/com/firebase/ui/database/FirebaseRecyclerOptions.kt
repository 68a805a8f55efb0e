// Stand-in for FirebaseUI database (not served): the members the chat code calls.
package com.firebase.ui.database

import androidx.lifecycle.LifecycleOwner
import com.google.firebase.database.Query

/** The query an adapter follows, how each child becomes a model, and the lifecycle that starts and stops it. */
class FirebaseRecyclerOptions<T> private constructor(
    val snapshots: Query,
    val parser: SnapshotParser<T>,
    val owner: LifecycleOwner?
) {
    class Builder<T> {
        private var query: Query? = null
        private var parser: SnapshotParser<T>? = null
        private var owner: LifecycleOwner? = null

        fun setQuery(query: Query, parser: SnapshotParser<T>) = apply {
            this.query = query
            this.parser = parser
        }

        fun setQuery(query: Query, modelClass: Class<T>) = setQuery(query, SnapshotParser { it.getValue(modelClass)!! })

        fun setLifecycleOwner(owner: LifecycleOwner?) = apply { this.owner = owner }

        fun build() = FirebaseRecyclerOptions(query!!, parser!!, owner)
    }
}
