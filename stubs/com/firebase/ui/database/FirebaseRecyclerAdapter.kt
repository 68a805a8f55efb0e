// Stand-in for FirebaseUI database (not served): the members the chat code calls.
package com.firebase.ui.database

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

/**
 * Keeps the children of the options' query, in key order, and tells its RecyclerView of each
 * insert, change and removal. Listens between startListening and stopListening, or from ON_START
 * to ON_STOP of the options' lifecycle owner.
 */
abstract class FirebaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(private val options: FirebaseRecyclerOptions<T>) :
    RecyclerView.Adapter<VH>(), LifecycleEventObserver {

    private val keys = mutableListOf<String>()
    private val items = mutableListOf<T>()
    private var listening = false

    private val listener = object : ChildEventListener {
        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            val at = if (previousChildName == null) 0 else keys.indexOf(previousChildName) + 1
            keys.add(at, snapshot.key!!)
            items.add(at, options.parser.parseSnapshot(snapshot))
            notifyItemInserted(at)
            onDataChanged()
        }

        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            val at = keys.indexOf(snapshot.key)
            items[at] = options.parser.parseSnapshot(snapshot)
            notifyItemChanged(at)
            onDataChanged()
        }

        override fun onChildRemoved(snapshot: DataSnapshot) {
            val at = keys.indexOf(snapshot.key)
            keys.removeAt(at)
            items.removeAt(at)
            notifyItemRemoved(at)
            onDataChanged()
        }

        // Moves are ignored in this stub, so a child whose sort position changes keeps its old
        // row; FirebaseUI's adapter moves the item to its new position and tells the RecyclerView
        // of the move.
        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}

        override fun onCancelled(error: DatabaseError) = this@FirebaseRecyclerAdapter.onError(error)
    }

    init {
        options.owner?.lifecycle?.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> startListening()
            Lifecycle.Event.ON_STOP -> stopListening()
            Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
            else -> {}
        }
    }

    fun startListening() {
        if (listening) return
        listening = true
        options.snapshots.addChildEventListener(listener)
    }

    fun stopListening() {
        listening = false
        options.snapshots.removeEventListener(listener)
        keys.clear()
        items.clear()
        notifyDataSetChanged()
    }

    open fun onDataChanged() {}

    /**
     * Errors are dropped without a trace in this stub, whereas FirebaseUI's default logs them as a
     * warning.
     */
    open fun onError(error: DatabaseError) {}

    fun getItem(position: Int): T = items[position]

    fun getRef(position: Int): DatabaseReference = options.snapshots.ref.child(keys[position])

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, getItem(position))

    protected abstract fun onBindViewHolder(holder: VH, position: Int, model: T)
}
