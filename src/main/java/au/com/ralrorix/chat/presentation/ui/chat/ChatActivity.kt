/*
 * Runs a two-person chat screen. onCreate resolves both ids, points a FirebaseUI adapter at the
 * pair's message node, lets that adapter follow the activity's lifecycle, then asks the view model
 * for the chat head. Typed text and finished uploads both end in sendMessage, which writes to that
 * node, to the recent node and to the chat head. An attachment goes from the picker to attach (a
 * copy in cacheDir), then for videos through trimVideo and thumbnail, then to a view-model upload
 * whose LiveData result is sent as a message. Row taps come back through ChatAdapterCallback and
 * open the file's URL.
 */
package au.com.ralrorix.chat.presentation.ui.chat

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.chat.ChatModuleConfig
import au.com.ralrorix.chat.R
import au.com.ralrorix.chat.datasource.fcm.ChatFirebaseAdapter
import au.com.ralrorix.chat.datasource.fcm.createdAtMillis
import au.com.ralrorix.chat.di.injectChatModule
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.domain.model.ChatMessage
import au.com.ralrorix.chat.domain.model.DChat
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.navigation.loadIntentOrNull
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.AlertDialogHelper
import au.com.ralrorix.presentation.extensions.loadImageRound
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.extensions.toastLong
import com.daasuu.mp4compose.composer.Mp4Composer
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import org.koin.android.ext.android.inject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val EXTRA_FRIEND = "extra_friend"
const val EXTRA_FRIEND_ID = "extra_friend_id"
const val EXTRA_USER_ID = "extra_user_id"
const val EXTRA_CHAT = "extra_chat"
const val EXTRA_CHAT_ID = "extra_chat_id"
const val REQ_CODE_CHAT = 1888
const val RES_CODE_CHAT = 2888
const val FILE_TYPE_IMAGE = "image"
const val FILE_TYPE_VIDEO = "video"
const val FILE_TYPE_FILE = "file"

/** Request code of the attachment picker. */
private const val REQ_CODE_FILE = 1889

/**
 * The conversation with one user. The messages live in the realtime database and come as they are
 * written; the server's chat head is kept in step (created, updated, marked read, deleted). Text is
 * typed; the attachment button, once storage may be read, picks an image, a video (cut to
 * ChatModuleConfig.maxVideoTrimDuration) or a document. Callers pass EXTRA_USER_ID, EXTRA_FRIEND_ID,
 * EXTRA_FRIEND and optionally EXTRA_CHAT; the result RES_CODE_CHAT asks the chat list to reload.
 */
class ChatActivity : BaseActivity(), ChatAdapterCallback {

    private val viewModel: ChatViewModel by inject()
    private lateinit var userId: String
    private lateinit var friendId: String
    private var friend: CUser? = null
    /**
     * Server chat head; null until passed in or delivered by getLiveChatData, and updateChatHead
     * gets whatever is held at send time.
     */
    private var chat: DChat? = null
    /**
     * The message node both users share, set once in onCreate; the adapter query, every send and
     * deleteChat use it.
     */
    private lateinit var messages: DatabaseReference
    private lateinit var chatAdapter: ChatFirebaseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        injectChatModule()
        // Without the extra, the logged-in user's id as a string is used.
        userId = intent.getStringExtra(EXTRA_USER_ID) ?: loggedUserID.toString()
        friend = intent.getParcelableExtra(EXTRA_FRIEND)
        friendId = intent.getStringExtra(EXTRA_FRIEND_ID) ?: friend?.id.orEmpty()
        chat = intent.getParcelableExtra(EXTRA_CHAT)
        // Set before anything else so every way of leaving, back included, returns RES_CODE_CHAT.
        setResult(RES_CODE_CHAT)

        setSupportActionBar(findViewById(R.id.toolbar_my_pet))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.tv_user_name).text = friend?.fullName
        findViewById<ImageView>(R.id.iv_avatar).loadImageRound(friend?.avatarUrl)

        // Ordering by numeric value gives both users the same key: userId "42" and friendId "7"
        // sort to 7, 42 and join to 7_42 from either side, where a plain string sort would put
        // "42" first.
        val ids = listOf(userId, friendId).sortedBy { it.toIntOrNull() ?: 0 }
        messages = FirebaseDatabase.getInstance().getReference(NODE_CHATS).child(ids.joinToString("_"))
        // Each snapshot is read into a ChatMessage with its type rewritten for this viewer;
        // setLifecycleOwner starts and stops listening with the activity.
        val options = FirebaseRecyclerOptions.Builder<ChatMessage>()
            .setQuery(messages) { snapshot ->
                // The stored type is the writer's; the row type follows who is viewing.
                snapshot.getValue(ChatMessage::class.java)!!.apply {
                    // Type 3 rows keep their type; any other row becomes 1 when sender_id equals
                    // userId and 2 otherwise, so one stored message reads as 1 for its writer and
                    // 2 for the friend.
                    if (type != 3) type = if (sender_id == userId) 1 else 2
                }
            }
            .setLifecycleOwner(this)
            .build()
        chatAdapter = ChatFirebaseAdapter(options, R.layout.item_chat_message_send, R.layout.item_chat_message_recieved)
        val list = findViewById<RecyclerView>(R.id.recycle_view_message_list)
        // Rows fill from the bottom, as a chat reads.
        list.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        list.adapter = chatAdapter
        // After inserts, removals or full changes the empty view is checked again and the list
        // jumps to the newest row.
        chatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = showMessages()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = showMessages()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = showMessages()
        })

        findViewById<View>(R.id.btn_chat_send).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_chat)
            // Whitespace-only input is not sent; the text that is sent is trimmed.
            if (text.text.isNotBlank()) {
                sendMessage(ChatMessage(message = text.text.toString().trim()))
                text.setText("")
            }
        }
        findViewById<View>(R.id.btn_chat_attachment).setOnClickListener { openFilePickerWithPermissionCheck() }

        // Keeps the newest chat head for later sends and deleteChat; updates with no data are
        // ignored.
        viewModel.getLiveChatData().observe(this, Observer { it.data?.let { data -> chat = data } })
        // A finished upload comes back as a message and is sent like typed text; an error shows
        // its message.
        viewModel.getLiveFileData().observe(this, Observer {
            when (it.state) {
                ResourceState.LOADING -> showProgress()
                ResourceState.SUCCESS -> {
                    hideProgress()
                    it.data?.let { message -> sendMessage(message) }
                }
                ResourceState.ERROR -> {
                    hideProgress()
                    toastLong(it.message.orEmpty())
                }
            }
        })
        // Asks for this pair's chat head; the answer arrives through getLiveChatData.
        viewModel.openChat(userId, friendId)
    }

    private fun showMessages() {
        val list = findViewById<RecyclerView>(R.id.recycle_view_message_list)
        list.setEmptyView(findViewById(R.id.tv_empty_message), chatAdapter.itemCount)
        // Scrolls to index itemCount - 1; an empty list has no row to scroll to.
        if (chatAdapter.itemCount > 0) list.scrollToPosition(chatAdapter.itemCount - 1)
    }

    /**
     * Writes a message from me (after a date row when the day has changed), leaves it as the
     * friend's recent message and records it on the server's chat head.
     */
    private fun sendMessage(message: ChatMessage) {
        val now = System.currentTimeMillis()
        // Days are compared as yyyyMMdd strings in the device's time zone: a last message at 23:50
        // and a send at 00:10 the next day give different strings, so a date row goes first.
        val day = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // With no rows yet the last message is null, so the first message of a chat always gets a
        // date row.
        val last = if (chatAdapter.itemCount > 0) chatAdapter.getItem(chatAdapter.itemCount - 1) else null
        if (last == null || day.format(Date(last.createdAtMillis())) != day.format(Date(now))) {
            // The date row carries only the two ids, the time and type 3, with no text.
            messages.push().setValue(ChatMessage(sender_id = userId, receiver_id = friendId, created_at = now, type = 3))
        }
        // Whatever the caller set for sender, receiver, time and type is replaced; a non-zero
        // msgCount is what ChatHeadAdapter shows as a new-message mark.
        message.apply {
            sender_id = userId
            receiver_id = friendId
            created_at = now
            type = 1
            msgCount = 1
        }
        // push() makes a new child key, so messages never overwrite each other.
        messages.push().setValue(message)
        // Keyed friend first, then me, so this is the friend's entry for the chat; deleteChat
        // removes the opposite path, userId then friendId.
        FirebaseDatabase.getInstance().getReference(NODE_RECENT).child(friendId).child(userId).setValue(message)
        viewModel.updateChatHead(chat, userId, friendId)
    }

    /** Picks an image, a video or a document to send. */
    fun openFilePicker() {
        val picker = Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*", "application/*", "text/*"))
        startActivityForResult(picker, REQ_CODE_FILE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the codes to the extension in ChatActivityPermissionsDispatcher; that
        // two-argument form is not this override, so the call does not recurse.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Only a successful pick with a URI is attached; cancels and other request codes are
        // ignored.
        if (requestCode == REQ_CODE_FILE && resultCode == Activity.RESULT_OK && uri != null) attach(uri)
    }

    /** Copies the picked content to a file and uploads it as an image, a video or a document. */
    private fun attach(uri: Uri) {
        // An unknown MIME type becomes empty and is sent as a document.
        val type = contentResolver.getType(uri).orEmpty()
        // The display name comes from the provider; failing that, the URI's last segment, then
        // "attachment".
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "attachment"
        // Only the part after the last slash is kept, so the copy sits directly in cacheDir:
        // "docs/report.pdf" becomes "report.pdf". A file of the same name is overwritten.
        val file = File(cacheDir, name.substringAfterLast('/'))
        // If the stream cannot be opened, nothing is uploaded.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        when {
            type.startsWith("image") -> viewModel.uploadImage(file)
            // The upload runs on whichever file trimVideo hands back, with that file's first-frame
            // thumbnail.
            type.startsWith("video") -> trimVideo(file) { viewModel.uploadFile(it, thumbnail(it), FILE_TYPE_VIDEO) }
            else -> viewModel.uploadFile(file, null, FILE_TYPE_FILE)
        }
    }

    /** Hands on the video, cut to its first ChatModuleConfig.maxVideoTrimDuration seconds when longer. */
    private fun trimVideo(video: File, then: (File) -> Unit) {
        // Seconds to milliseconds: 30 becomes 30000.
        val limit = ChatModuleConfig.maxVideoTrimDuration * 1000L
        // A missing or unreadable duration counts as 0, so such a video is sent uncut.
        val duration = try {
            MediaMetadataRetriever().run {
                setDataSource(video.path)
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull().also { release() }
            }
        } catch (e: RuntimeException) {
            null
        } ?: 0L
        // A 45000 ms video with a 30000 ms limit is cut; one of 30000 ms or less is passed on at
        // once.
        if (duration <= limit) return then(video)
        val trimmed = File(cacheDir, "trimmed_" + video.name)
        showProgress()
        // Keeps 0 to limit milliseconds in trimmed_<name> in cacheDir; the callback gets the new
        // file only on completion.
        Mp4Composer(video.path, trimmed.path).trim(0, limit).listener(object : Mp4Composer.Listener {
            override fun onProgress(progress: Double) {}
            override fun onCurrentWrittenVideoTime(timeUs: Long) {}
            // Callbacks are moved to the main thread before touching views or starting the upload.
            override fun onCompleted() = runOnUiThread {
                hideProgress()
                then(trimmed)
            }

            // A cancel or a failure ends the progress and uploads nothing.
            override fun onCanceled() = runOnUiThread { hideProgress() }
            override fun onFailed(exception: Exception?) = runOnUiThread {
                hideProgress()
                toastLong(exception?.message.orEmpty())
            }
        }).start()
    }

    /** A JPEG of the video's first frame, or null when none can be had. */
    private fun thumbnail(video: File): File? = try {
        MediaMetadataRetriever().run {
            setDataSource(video.path)
            // Frame at time 0; when there is none the thumbnail is null and the video is uploaded
            // without one.
            getFrameAtTime(0)?.let { frame ->
                File(cacheDir, video.nameWithoutExtension + "_thumb.jpg").also { out ->
                    out.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                }
            }.also { release() }
        }
    } catch (e: RuntimeException) {
        null
    }

    /**
     * Each tap maps the row to its message and views its URL with a MIME type chosen by the
     * callback, not read from the file.
     */
    override fun onClickImage(position: Int) = open(chatAdapter.getItem(position), "image/*")

    override fun onClickVideo(position: Int) = open(chatAdapter.getItem(position), "video/*")

    override fun onClickDocument(position: Int) = open(chatAdapter.getItem(position), "*/*")

    /** Shows the attachment in the app that views its kind. */
    private fun open(message: ChatMessage, mimeType: String) {
        // A message with no file URL is ignored.
        val url = message.file?.url ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), mimeType))
        } catch (e: ActivityNotFoundException) {
            toastLong(e.message.orEmpty())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_chat_user, menu)
        // Both menus are inflated into one: the user item and the chat actions together.
        menuInflater.inflate(R.menu.menu_chat, menu)
        // The profile item uses an action view, which takes its own clicks, so its listener opens
        // the profile directly.
        menu.findItem(R.id.mn_friend_profile).actionView?.let { avatar ->
            avatar.findViewById<ImageView>(R.id.iv_user_image).loadImageRound(friend?.avatarUrl)
            avatar.setOnClickListener { openFriendProfile() }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.mn_friend_profile -> {
            openFriendProfile()
            true
        }
        R.id.menu_delete_chat -> {
            deleteChat()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /** The friend's profile screen, in the app's module. */
    private fun openFriendProfile() {
        "au.com.ralrorix.app.presentation.user_profile.UserProfileActivity".loadIntentOrNull()?.let {
            // The profile screen gets the id as an Int; a non-numeric friendId sends 0. When
            // loadIntentOrNull gives null, nothing opens.
            startActivity(it.putExtra("user_id", friendId.toIntOrNull() ?: 0))
        }
    }

    /** After a confirmation, deletes the chat head and the messages, and closes. */
    private fun deleteChat() {
        val alertDialogHelper = AlertDialogHelper(this, getString(R.string.title_delete_chat), getString(R.string.message_delete_chat))
        alertDialogHelper.positiveButton(R.string.action_ok) {
            // The server's chat head is removed only when a chat id is known.
            chat?.id?.let { viewModel.removeRecent(userId, it) }
            // Removes the whole message node, which both users read.
            messages.removeValue()
            FirebaseDatabase.getInstance().getReference(NODE_RECENT).child(userId).child(friendId).removeValue()
            // Leaves with the RES_CODE_CHAT result set in onCreate.
            finish()
        }
        alertDialogHelper.negativeButton(R.string.action_cancel)
        alertDialogHelper.show(supportFragmentManager.beginTransaction(), "dialog")
    }
}
