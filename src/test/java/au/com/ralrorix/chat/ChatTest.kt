/*
 * Runs the chat screens under Robolectric against the test backend with real users: ChatActivity
 * for a conversation, and MessagesActivity with its chat-head list and UsersFragment search; one
 * test also drives ChatHeadAdapter on its own. Users are made with register and switched with
 * signIn, which writes the session both to preferences and to SupportInterceptor, so the last user
 * signed in makes the next API calls and opens the next screens. Answers from the network and the
 * database arrive on other threads, so tests poll with waitFor, and they read what is on screen
 * through rows and headNames. Every activity built by start is kept and torn down after the test.
 * PickedFiles serves files from the cache folder picked as content for the attachment flow.
 */
package au.com.ralrorix.chat

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import au.com.ralrorix.R
import au.com.ralrorix.TestBackend
import au.com.ralrorix.chat.datasource.fcm.ViewHolderDate
import au.com.ralrorix.chat.datasource.fcm.ViewHolderReceive
import au.com.ralrorix.chat.datasource.fcm.ViewHolderSent
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.domain.model.DChat
import au.com.ralrorix.app.presentation.messages.MessagesActivity
import au.com.ralrorix.chat.presentation.ui.chat.ChatActivity
import au.com.ralrorix.chat.presentation.ui.chat.ChatHeadAdapter
import au.com.ralrorix.chat.presentation.ui.user.UsersFragment
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.client.apis.ChatApi
import au.com.ralrorix.client.models.User
import au.com.ralrorix.network.SupportInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** Plays the part of the gallery: serves the files of its folder as content. */
class PickedFiles : ContentProvider() {
    /**
     * There is nothing to set up, because the test writes files into cache/picked before they are
     * asked for.
     */
    override fun onCreate() = true
    /**
     * Only a path ending in .png is typed as an image; every other path is reported as a PDF. A
     * Uri with no path throws.
     */
    override fun getType(uri: Uri) = if (uri.path!!.endsWith(".png")) "image/png" else "application/pdf"
    /**
     * Opens cache/picked/<last path segment> read-only whatever mode is asked for. A missing file
     * throws FileNotFoundException.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, "picked/" + uri.lastPathSegment), ParcelFileDescriptor.MODE_READ_ONLY)

    /**
     * Answers every query with one row that holds only the display name, taken from the Uri's last
     * segment, whatever projection is asked for.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }

    /**
     * Writes are not supported: insert returns null, and update and delete report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Holds the controller of every activity made by start, so tearDown can take each one down.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        TestBackend.start()
    }

    @After
    fun tearDown() {
        // Pauses, stops and destroys each activity, then idles so that work posted during teardown
        // runs before the next test.
        started.forEach { it.pause().stop().destroy() }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread until [done] holds (the network and the database answer on other threads). */
    private fun waitFor(what: String, done: () -> Boolean) {
        // The wait gives up after 15 seconds, and the label goes into the failure message.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // Idling before each check lets results posted from other threads reach the views
            // before done is tested.
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            // A 50 ms sleep between polls leaves the other threads time to answer.
            Thread.sleep(50)
        }
    }

    private fun register(name: String): User = app.get<AuthApi>()
        .registerPost("device", "android", name, null, TestBackend.newEmail(), "secret123", "secret123", "")
        .blockingGet().payload!!

    /** The user whose session the next screens and calls use, as after their log-in. */
    private fun signIn(user: User) {
        // commit writes synchronously, so screens built next read this user. The interceptor is
        // set as well, because API calls take their token from it.
        app.getSharedPreferences("pnut", Context.MODE_PRIVATE).edit()
            .putString("access_token", user.accessToken).putInt("user_id", user.id!!).commit()
        app.get<SupportInterceptor>().setAccessToken(user.accessToken)
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    /** The conversation as UserProfileActivity's Message button opens it. */
    private fun openChat(me: User, friend: User): ChatActivity {
        // The friend is turned into a CUser with a string id, the form ChatActivity takes as its
        // extra_friend parcel.
        val cUser = CUser()
        cUser.id = friend.id.toString()
        cUser.full_name = friend.fullName
        cUser.avatar_url = friend.avatarUrl
        return start(ChatActivity::class.java, Intent(app, ChatActivity::class.java)
            .putExtra("extra_user_id", me.id.toString())
            .putExtra("extra_friend_id", cUser.id)
            .putExtra("extra_friend", cUser))
    }

    /** The Messages screen as More opens it: the signed-in user's chat list. */
    private fun messages(): MessagesActivity = start(MessagesActivity::class.java).also { idle() }

    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.et_chat).setText(text)
        // Sends through the field and the button, as a user would; the message then goes out
        // asynchronously.
        chat.findViewById<View>(R.id.btn_chat_send).performClick()
    }

    /** Each row of the conversation: its kind and its text ("[image]" for a picture). */
    private fun rows(chat: ChatActivity): List<String> {
        val list = chat.findViewById<RecyclerView>(R.id.recycle_view_message_list)
        // Measuring and laying out at 480 by 100000 px makes RecyclerView bind every row, so each
        // position has a view holder to read.
        list.measure(0, 0)
        list.layout(0, 0, 480, 100000)
        return (0 until list.adapter!!.itemCount).map { i ->
            val holder = list.findViewHolderForAdapterPosition(i)!!
            // A row counts as a picture when its iv_chat_image is visible; otherwise its first
            // visible, non-empty text is used, and a row without one throws.
            val image = holder.itemView.findViewById<View?>(R.id.iv_chat_image)?.visibility == View.VISIBLE
            val text = if (image) "[image]" else texts(holder.itemView).first()
            // Rows are told apart by holder class, and date rows report only "date".
            when (holder) {
                is ViewHolderSent -> "sent $text"
                is ViewHolderReceive -> "received $text"
                is ViewHolderDate -> "date"
                else -> "?"
            }
        }
    }

    /**
     * Collects visible, non-empty texts depth-first, so the first entry is the earliest one in the
     * layout tree.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.visibility == View.VISIBLE && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Uses the same oversized layout as rows so that every chat head is bound, then reads each
     * row's tv_user_name.
     */
    private fun headNames(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 480, 100000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_user_name).text.toString()
        }
    }

    /**
     * An 8x8 RGB PNG drawn with ImageIO, so the image upload carries real picture bytes.
     */
    private fun pngBytes(): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    @Test
    fun twoUsersExchangeTextAndAnImageAndEachSeesTheOthersMessagesInOrder() {
        val ann = register("Ann Chat")
        val bob = register("Bob Chat")
        signIn(ann)
        val annChat = openChat(ann, bob)
        send(annChat, "Hello Bob")
        // The first message brings a date row above it.
        waitFor("Ann's message") { rows(annChat) == listOf("date", "sent Hello Bob") }
        // Waits until the server lists exactly one chat head for Ann before the test switches to
        // Bob.
        waitFor("the chat head") { app.get<ChatApi>().chatGet(null, 15, 1).blockingGet().payload!!.size == 1 }

        // Ann's ChatActivity stays alive after the switch, which is why her view can be checked
        // again at the end.
        signIn(bob)
        val bobChat = openChat(bob, ann)
        waitFor("Bob's copy") { rows(bobChat) == listOf("date", "received Hello Bob") }
        send(bobChat, "Hi Ann")
        // Registers PickedFiles under the authority used in the picked Uri below.
        Robolectric.buildContentProvider(PickedFiles::class.java).create("au.com.ralrorix.test.files")
        File(app.cacheDir, "picked").apply { mkdirs() }.resolve("dog.png").writeBytes(pngBytes())
        // Granting the permissions up front makes the attachment button open the picker rather
        // than a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        bobChat.findViewById<View>(R.id.btn_chat_attachment).performClick()
        val picker = shadowOf(bobChat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The picker answers with a content Uri to dog.png, which PickedFiles serves.
        shadowOf(bobChat).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://au.com.ralrorix.test.files/dog.png")))

        val bobSees = listOf("date", "received Hello Bob", "sent Hi Ann", "sent [image]")
        waitFor("Bob's messages") { rows(bobChat) == bobSees }
        waitFor("Ann's view") { rows(annChat) == listOf("date", "sent Hello Bob", "received Hi Ann", "received [image]") }
        val head = app.get<ChatApi>().chatGet(null, 15, 1).blockingGet().payload!!.single()
        // The server's head counts all three messages and reports Ann's id as unreadId.
        assertEquals(3, head.count)
        assertEquals(ann.id.toString(), head.unreadId)
    }

    @Test
    fun aNewMessageRefreshesTheChatListAndATapOpensTheConversation() {
        val ann = register("Ann Writer")
        val bob = register("Bob Reader")
        signIn(bob)
        val messages = messages()
        val list = messages.findViewById<RecyclerView>(R.id.rv_chat_head)
        // Bob starts with no chats.
        waitFor("the empty list") { list.adapter!!.itemCount == 0 }

        signIn(ann)
        send(openChat(ann, bob), "Are you there?")
        // Ann's chat must exist on the server before Bob signs back in.
        waitFor("the chat head") { app.get<ChatApi>().chatGet(null, 15, 1).blockingGet().payload!!.size == 1 }
        signIn(bob)
        // Bob's Messages screen, already open, must show Ann's chat without being built again.
        waitFor("Bob's chat list") { headNames(list) == listOf("Ann Writer") }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val opened = shadowOf(messages).nextStartedActivityForResult
        // Only the low 16 bits are compared with 1888, so anything packed into the high bits of
        // the request code is ignored.
        assertEquals(1888, opened.requestCode and 0xffff)
        // The intent as the system delivers it, through its parcel.
        val delivered = Parcel.obtain().run {
            // Writing the intent to a parcel and reading it back checks that DChat and its creator
            // survive parcelling, not just the in-memory object.
            opened.intent.writeToParcel(this, 0)
            setDataPosition(0)
            Intent.CREATOR.createFromParcel(this).also { recycle() }
        }
        assertEquals("Ann Writer", delivered.getParcelableExtra<DChat>("extra_chat")!!.creator!!.fullName)
        // A conversation opened from the parcelled intent must load Ann's message and show her
        // name.
        val chat = start(ChatActivity::class.java, delivered)
        waitFor("the conversation") { rows(chat) == listOf("date", "received Are you there?") }
        assertEquals("Ann Writer", chat.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }

    @Test
    fun startingAChatFindsTheUserByNameAndOpensTheConversation() {
        // nanoTime keeps the name unique, so the search can expect exactly one row even with users
        // from earlier runs.
        val name = "Cleo ${System.nanoTime()}"
        val cleo = register(name)
        val dan = register("Dan Starter")
        signIn(dan)
        val users = messages()
        users.findViewById<View>(R.id.ibtn_add_message).performClick()
        idle()
        // After the add tap, UsersFragment must be the only fragment on the screen.
        assertTrue(users.supportFragmentManager.fragments.single() is UsersFragment)
        val list = users.findViewById<RecyclerView>(R.id.rv_chat_head)
        waitFor("the first page") { (list.adapter?.itemCount ?: 0) > 0 }
        val search = users.findViewById<TextView>(R.id.et_search)
        search.text = name
        // Fires the keyboard's search action, which starts the query for the typed name.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the search result") { headNames(list) == listOf(name) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // A user row opens ChatActivity with a plain startActivity and the user's id as a string
        // extra.
        val opened = shadowOf(users).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        assertEquals(cleo.id.toString(), opened.getStringExtra("extra_friend_id"))
        val chat = start(ChatActivity::class.java, opened)
        assertEquals(name, chat.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }

    @Test
    fun theChatListAppendsItsNextPageAndADeletedChatLeavesIt() {
        val me = register("Paging Owner")
        val chatApi = app.get<ChatApi>()
        // Sixteen other users each create a chat with me, one more than the page size of 15 used
        // by the list and by chatGet.
        repeat(16) { i ->
            val other = register("Friend $i")
            signIn(other)
            chatApi.chatPost(other.id!!, me.id!!, me.id!!).blockingGet()
        }
        signIn(me)
        val host = messages()
        val list = host.findViewById<RecyclerView>(R.id.rv_chat_head)
        waitFor("the first page") { list.adapter!!.itemCount == 15 }
        // Scrolling to the last row of the first page must make the list load page 2, which holds
        // the sixteenth chat.
        list.scrollToPosition(14)
        waitFor("the second page") { list.adapter!!.itemCount == 16 }
        // Sixteen distinct names show that the second page was appended without duplicating rows.
        assertEquals(16, headNames(list).toSet().size)

        val first = headNames(list).first()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly, as a tap on Delete would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.menu_delete_chat))
        idle()
        // The confirm dialog is a child of the single fragment hosted by the Messages screen.
        val dialog = host.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() as DialogFragment
        dialog.requireView().findViewById<View>(R.id.dialogInfoPositiveButton).performClick()
        // Page 2 coming back empty from the server shows that 15 chats remain after the deletion.
        waitFor("the deletion") { chatApi.chatGet(null, 15, 2).blockingGet().payload!!.isEmpty() }
        assertEquals(15, list.adapter!!.itemCount)
        assertTrue(first !in headNames(list))
    }

    @Test
    fun aRotationWithTheDeleteDialogOpenShowsTheChatListAgain() {
        val me = register("Turning Owner")
        val friend = register("Turning Friend")
        signIn(friend)
        app.get<ChatApi>().chatPost(friend.id!!, me.id!!, me.id!!).blockingGet()
        signIn(me)
        messages()
        // The controller is kept rather than the activity, because recreate replaces the activity
        // and get() then returns the new one.
        val screen = started.last()
        waitFor("the chat head") { headNames(screen.get().findViewById(R.id.rv_chat_head)) == listOf("Turning Friend") }
        screen.get().findViewById<RecyclerView>(R.id.rv_chat_head).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.menu_delete_chat))
        idle()

        // Recreating with the delete dialog open must still end with the chat list filled again.
        screen.recreate()
        waitFor("the chat list again") { headNames(screen.get().findViewById(R.id.rv_chat_head)) == listOf("Turning Friend") }
    }

    @Test
    fun deletingAFilteredChatHeadRemovesThatRowOnly() {
        val rows = listOf("Ann", "Bob", "Cid").map { CUser(fullName = it) }
        val adapter = ChatHeadAdapter(rows.toMutableList())
        // The rows go in both through the constructor and through addFriendList.
        adapter.addFriendList(rows)
        // Filtering runs asynchronously, so the count is polled. The lowercase query matches
        // "Bob".
        adapter.getFilter().filter("bob")
        waitFor("the filtered rows") { adapter.itemCount == 1 }
        // Position 0 of the filtered view is Bob, and deleting it must leave Ann and Cid in
        // userRecentList.
        adapter.deleteItem(0)
        assertEquals(listOf("Ann", "Cid"), adapter.userRecentList.map { it.fullName })
    }

    @Test
    fun theAttachmentPickerOpensOnlyOnceStorageMayBeRead() {
        val eve = register("Eve Careful")
        val fay = register("Fay Friend")
        signIn(eve)
        val chat = openChat(eve, fay)
        chat.findViewById<View>(R.id.btn_chat_attachment).performClick()
        // Without a grant, the attachment tap asks for permissions instead of opening the picker,
        // and Robolectric records that request as a started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(chat).nextStartedActivity.action)
        val asked = shadowOf(chat).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0])
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        // After a denial, nothing further is started.
        assertNull(shadowOf(chat).nextStartedActivity)

        // Answering the same request again, this time granted, must open the picker.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(chat).nextStartedActivity.action)
    }
}
