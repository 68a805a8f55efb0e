/*
 * Shows the user's push notifications in a paged list where a row can be swiped away, and opens
 * the screen that a notification points to. init sets up the adapter and pull-to-refresh, observes
 * four view model streams, then asks for the first page. Loading, marking read, fetching a pet
 * post and removing each come back as a Resource. Its LOADING, SUCCESS or ERROR state drives the
 * progress indicator, the adapter rows and alerts. A tapped row reaches invoke because the
 * fragment itself is the adapter's click function, and notification data given at creation goes
 * the same way through processPNData. Refresh, the scroll listener and the loader all read and
 * change the view model's currentPage.
 */
package au.com.ralrorix.app.presentation.notification

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.domain.model.DPushNotification
import au.com.ralrorix.app.presentation.main.MainActivity
import au.com.ralrorix.app.presentation.messages.MessagesActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.app.presentation.utill.PaginationScrollListener
import au.com.ralrorix.app.presentation.view_post.ViewPostActivity
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.presentation.ui.chat.ChatActivity
import au.com.ralrorix.core.base.BaseFragment
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.utill.OnSwipe
import au.com.ralrorix.presentation.utill.SwipeToDeleteCallback

import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_notification.*

import org.koin.android.ext.android.inject

/**
 * Because the fragment implements the one-argument function type, it can be passed to
 * NotificationsAdapter as the row click handler, with invoke as its body.
 */
class NotificationFragment : BaseFragment(), ((DPushNotification) -> Unit) {
    companion object {
        const val TAG = "notification"

        /**
         * This method will return [NotificationFragment].
         * @return [NotificationFragment]
         */
        fun newInstance(
            data: String? = null
        ) = NotificationFragment().apply {
            // With null data no arguments bundle is set, so onCreateView passes null to
            // processPNData and nothing is opened.
            data?.let { d ->
                arguments = Bundle().apply {
                    // This key must match the one onCreateView reads and then removes.
                    putString("extra_notification_data", d)
                }
            }
        }
    }

    // region private vars

    private val viewModel: NotificationViewModel by inject()

    // endregion

    // region init layout
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_notification, container, false
        ).apply {
            // Runs while the view is created, so a screen named by a push notification opens as
            // soon as this fragment is shown. The data is then dropped, so a view made again
            // opens nothing.
            processPNData(arguments?.getString("extra_notification_data"))
            arguments?.remove("extra_notification_data")
        }

    /**
     * init runs here rather than in onCreateView because the synthetic properties such as
     * rv_notifications look views up through the fragment's view, which exists only after
     * onCreateView has returned.
     */
    override fun onViewCreated() {
        init()
    }

    // endregion

    // region private methods

    private var listener: NotificationFragmentListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast means the fragment can only be attached to MainActivity; any other host throws
        // ClassCastException here.
        listener = context as MainActivity
    }

    private fun init() {
        // The adapter must exist before the observers are added, because every update method casts
        // rv_notifications.adapter to NotificationsAdapter and LiveData may deliver a held value
        // as soon as it is observed.
        setNotificationAdapter()
        setSwipeRefresh()
        viewModel.apply {
            // Observing with viewLifecycleOwner drops these observers when the view is destroyed,
            // so a recreated view does not stack duplicate handlers.
            liveData.observe(viewLifecycleOwner, ::updateAllNotification)

            markAsReadLiveData.observe(viewLifecycleOwner) { resource ->
                updateMarkAsRead(resource)
            }

            petPostLiveData.observe(viewLifecycleOwner) { resource ->
                updatePetPost(resource)
            }

            removeLiveData.observe(viewLifecycleOwner) { resource ->
                updateRemove(resource)
            }
        }
        getAllNotification()
    }

    private fun setSwipeRefresh() {
        sr_refresh.setColorSchemeResources(
            au.com.ralrorix.R.color.colorAccent
        )
        // The swipe spinner is stopped at once, so loading shows through showProgress instead. The
        // page is reset to 1 and the rows cleared first, because addNotifications appends to what
        // is already there.
        sr_refresh.setOnRefreshListener {
            // disable refreshing
            sr_refresh.isRefreshing = false
            viewModel.currentPage = 1
            (rv_notifications.adapter as NotificationsAdapter).clearData()
            getAllNotification()
        }
    }

    /**
     * Only SUCCESS has an effect: the notification returned by the mark-as-read call is handed to
     * the adapter's update. A failed mark-as-read changes nothing on screen.
     */
    private fun updateMarkAsRead(resource: Resource<DPushNotification>) {
        when (resource.state) {
            ResourceState.LOADING -> {

            }
            ResourceState.SUCCESS -> {
                resource.data?.let { notification ->
                    (rv_notifications.adapter as NotificationsAdapter)
                            .update(notification)
                }
            }
            ResourceState.ERROR -> {

            }
        }
    }

    private fun updateAllNotification(resource: Resource<PaginationResponse<DPushNotification
            >>) {
        // NOTE: resource state have LOADING, SUCCESS, ERROR
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // Each successful page is appended to the rows, and setEmptyView is given that
                // page's item count. The payload must be non-null, or the !! throws.
                resource.data?.let { response ->
                    rv_notifications.setEmptyView(
                            tv_no_data_notification,
                            response.payload!!.size
                    )
                    (rv_notifications.adapter as NotificationsAdapter)
                            .addNotifications(response.payload!!.toMutableList())
                    // The host is told that all notifications are read after every page that loads
                    // successfully.
                    listener?.onAllNotificationRead()
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(
                        "Error",
                        resource.message.toString()
                )
            }
        }
    }

    private fun updatePetPost(resource: Resource<DPetPost>) {
        // NOTE: resource state have LOADING, SUCCESS, ERROR
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // The fetched post travels to ViewPostActivity under "pet_post_object". This is
                // the end of the path that starts in the else branch of invoke or processPNData.
                startActivity(
                        Intent(
                                context, ViewPostActivity::class.java
                        ).apply {
                            putExtra("pet_post_object", resource.data)
                        }
                )
            }
            ResourceState.ERROR -> {
                hideProgress()
            }
        }
    }

    /**
     * The swipe handler has already removed the row before this request. On SUCCESS nothing more
     * is needed; on ERROR the position and notification held in the pair let the adapter put the
     * row back where it was.
     */
    private fun updateRemove(resource: Resource<Pair<Int, DPushNotification>>) {
        // NOTE: resource state have LOADING, SUCCESS, ERROR
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
            }
            ResourceState.ERROR -> {
                hideProgress()
                resource.data?.let { pair ->
                    (rv_notifications.adapter as NotificationsAdapter).reset(
                            pair.first,
                            pair.second
                    )
                }
                resource.message?.let {
                    showAlert("Error", it)
                }
            }
        }
    }

    private fun setNotificationAdapter() {
        rv_notifications.adapter = NotificationsAdapter(
            requireActivity(),
            arrayListOf(),
            this
        )
        rv_notifications.layoutManager = LinearLayoutManager(
            requireActivity(), RecyclerView.VERTICAL, false
        )
        // The listener only asks for more while isLastPage and isLoading are both false.
        rv_notifications.addOnScrollListener(object : PaginationScrollListener(rv_notifications.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                // currentPage is advanced before the fetch because getAllNotifications loads
                // whichever page the view model holds; offline nothing is fetched, so it stays.
                if (context?.isNetworkStatusAvailable() == true) viewModel.currentPage++
                getAllNotification()
            }

            override fun isLastPage(): Boolean {
                // For example, with lastPage 3, once page 3 has loaded currentPage is 3 and no
                // further pages are requested.
                return viewModel.currentPage == viewModel.lastPage
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }

        })

        // A left swipe removes the row from the adapter first, so the list reacts at once. The
        // server delete follows, and updateRemove or removeNotification restores the row if it
        // fails.
        ItemTouchHelper(
                SwipeToDeleteCallback(
                        requireContext(), object : OnSwipe {
                    override fun left(position: Int) {
                        (rv_notifications.adapter as NotificationsAdapter)
                                .get(position)
                                .let { item ->
                                    (rv_notifications.adapter as NotificationsAdapter).remove(
                                            position
                                    )
                                    item?.let { removeNotification(position, it) }
                                }
                    }
                })
        ).attachToRecyclerView(rv_notifications)
    }

    @SuppressLint("MissingPermission")
    private fun getAllNotification() {
        // If the fragment is detached and context is null, nothing is requested and no alert is
        // shown. Offline, the alert also shows when scrolling reaches the end of the list.
        context?.let { c ->
            if (c.isNetworkStatusAvailable()) {
                viewModel.getAllNotifications()
            } else {
                showAlert(
                        "Alert",
                        "Seems your network connection is not available." +
                                "Let's try it again later."
                )
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun removeNotification(
        position: Int,
        notification: DPushNotification
    ) {
        context?.let { c ->
            if (c.isNetworkStatusAvailable()) {
                // The position is passed along so that updateRemove can reinsert the row at the
                // same place if the delete fails.
                viewModel.removeNotification(position, notification)
            } else {
                // The swiped row is put back, as after a failed delete.
                (rv_notifications.adapter as NotificationsAdapter).reset(position, notification)
                showAlert(
                        "Alert",
                        "Seems your network connection is not available." +
                                "Let's try it again later."
                )
            }
        }
    }

    override fun invoke(notification: DPushNotification) {
        // Only unread notifications, those with null or empty readAt, are marked as read. Such a
        // notification must have an id, or the !! throws.
        if (notification.readAt.isNullOrEmpty()) {
            viewModel.notificationsMarkAsRead(notification.id!!)
        }

        // An empty navigateTo opens nothing. Any value other than "chat" or "user", including
        // null, fetches the pet post for entityId, and updatePetPost then opens it.
        if (notification.navigateTo != "") {
            when (notification.navigateTo) {
                "chat" -> {
                    notification.data?.let {
                        // Parsing into an untyped map makes Gson read JSON numbers as Double. A
                        // sender_id of 42 therefore becomes 42.0, prints as "42.0", and
                        // substringBefore(".") gives back "42".
                        Gson().fromJson(
                                it,
                                ArrayMap::class.java
                        ).let { cData ->
                            handleChat(
                                    cData["sender_id"]?.toString()
                                            ?.substringBefore("."),
                                    cData["sender_name"] as String?,
                                    cData["icon"] as String?
                            )
                        }
                    }
                }
                "user" -> {
                    // For "user" notifications entityId is the profile's user id and must be
                    // non-null.
                    UserProfileActivity.startActivity(
                            requireContext(),
                            userId = notification.entityId!!
                    )
                }
                else -> {
                    viewModel.getPetPost(notification.entityId!!)
                }
            }
        }
    }
    // endregion

    /**
     * Opens the screen that the push notification data passed in the arguments points to:
     * a chat, a user profile or otherwise a pet post.
     */
    private fun processPNData(data: String?) {
        if (!data.isNullOrEmpty()) {
            // entity_id is expected as a numeric string, so "17" becomes 17 through toInt.
            Gson().fromJson(
                    data,
                    ArrayMap::class.java
            ).let { cData ->
                DPushNotification(
                        entityId = cData["entity_id"].let { id ->
                            (id as String?)?.toInt()
                        },
                        navigateTo = cData["navigate_to"] as String?
                ).let { notification ->
                    if (notification.navigateTo != "") {
                        // The routing here matches invoke, but nothing is marked as read, because
                        // the notification built from the arguments carries no id.
                        when (notification.navigateTo) {
                            "chat" -> {
                                handleChat(
                                        cData["sender_id"] as String?,
                                        cData["sender_name"] as String?,
                                        cData["icon"] as String?
                                )
                            }
                            "user" -> {
                                UserProfileActivity.startActivity(
                                        requireContext(),
                                        userId = notification.entityId!!
                                )
                            }
                            else -> {
                                viewModel.getPetPost(notification.entityId!!)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * handleChat opens the conversation list when sender id, name and icon are all null or blank.
     * If any of them is present, it opens a chat with that user instead.
     */
    private fun handleChat(
        friendId: String?,
        friendName: String?,
        friendAvatar: String?
    ) {
        // The CUser is built before the check, but only the chat branch uses it.
        CUser().apply {
            id = friendId
            full_name = friendName
            avatar_url = friendAvatar
        }.let { friend ->
            if (friendId.isNullOrBlank() && friendName.isNullOrBlank() &&
                    friendAvatar.isNullOrBlank()
            ) {
                startActivity(
                        Intent(
                                requireContext(),
                                MessagesActivity::class.java
                        )
                )
            } else {
                startActivity(Intent(requireContext(), ChatActivity::class.java).apply {
                    // The logged-in user's id goes to the chat screen as a string, and the friend
                    // goes both as an id and as the whole CUser object.
                    putExtra("extra_user_id", getLoggedUserID().toString())
                    putExtra("extra_friend_id", friend.id)
                    putExtra("extra_friend", friend)
                })
            }
        }
    }
}
