package au.com.ralrorix.chat.presentation.ui.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.com.ralrorix.chat.datasource.fcm.createdAtMillis
import au.com.ralrorix.chat.domain.model.ChatMessage
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/** Node of each user's last message from each chat partner: recent/{receiverId}/{senderId}. */
const val NODE_RECENT = "recent"

/** Node of each conversation's messages: chats/{lower id}_{higher id}/{push key}. */
const val NODE_CHATS = "chats"

/**
 * The realtime database side of the chat list: the last messages sent to a user.
 */
class FCMViewModel : ViewModel() {

    private val newChatLiveData = MutableLiveData<ChatMessage>()
    private val recentChatLiveData = MutableLiveData<List<ChatMessage>>()
    private var recentRef: DatabaseReference? = null

    /** Messages older than this were there before the screen opened and are not news. */
    private val startedAt = System.currentTimeMillis()

    private val recentListener = object : ChildEventListener {
        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) = post(snapshot)
        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) = post(snapshot)
        override fun onChildRemoved(snapshot: DataSnapshot) {}
        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
        override fun onCancelled(error: DatabaseError) {}

        private fun post(snapshot: DataSnapshot) {
            snapshot.getValue(ChatMessage::class.java)?.let {
                if (it.createdAtMillis() >= startedAt) newChatLiveData.value = it
            }
        }
    }

    /** Each message that reaches the watched user after the screen opened. */
    fun getNewChatLiveData(): LiveData<ChatMessage> = newChatLiveData

    /** Watches the last messages sent to userId; new ones come through getNewChatLiveData. */
    fun getRecentMessage(userId: String) {
        recentRef?.removeEventListener(recentListener)
        recentRef = FirebaseDatabase.getInstance().getReference(NODE_RECENT).child(userId).also {
            it.addChildEventListener(recentListener)
        }
    }

    /** Reads the last message from each partner of userId once, into recentChatLiveData. */
    fun getRecentChat(userId: String) {
        FirebaseDatabase.getInstance().getReference(NODE_RECENT).child(userId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    recentChatLiveData.value = snapshot.children.mapNotNull { it.getValue(ChatMessage::class.java) }
                }

                override fun onCancelled(error: DatabaseError) {}
            })
    }

    override fun onCleared() {
        recentRef?.removeEventListener(recentListener)
    }
}
