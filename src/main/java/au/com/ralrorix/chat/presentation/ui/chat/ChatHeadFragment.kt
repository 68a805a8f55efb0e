/*
 * Shows a paged, searchable list of the user's chat conversations and opens a chat screen when one
 * is tapped. ChatViewModel holds the page number, the search query and the list LiveData. onCreate
 * subscribes to that LiveData and to push-driven updates, and onViewCreated wires up paging,
 * search, the buttons and pull-to-refresh. Each of those either advances the page or resets it,
 * then asks the view model to load. Every result goes through updateList, which appends to the
 * adapter, so a full reload must call clearList first. Progress, back and add actions go to the
 * host activity through ChatFragmentsListener.
 */
package au.com.ralrorix.chat.presentation.ui.chat

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.ralrorix.chat.R
import au.com.ralrorix.chat.di.injectChatModule
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.domain.model.DChat
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.AlertDialogHelper
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.utill.PaginationScrollListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Has no constructor arguments, so the framework can re-create it: the user id comes from the
 * arguments that newInstance sets, and the listener is the host activity.
 */
class ChatHeadFragment :
    Fragment(),
    ChatHeadApiAdapter.AdapterCallback {
    /**
     * Throws if the arguments or the id are missing, so the fragment must be built with
     * newInstance.
     */
    private val userId: String get() = requireArguments().getString(EXTRA_USER_ID)!!
    /**
     * The cast throws ClassCastException if the host activity does not implement
     * ChatFragmentsListener.
     */
    private val listener: ChatFragmentsListener get() = requireActivity() as ChatFragmentsListener
    private val viewModel: ChatViewModel by inject()
    private val fcmViewModel: FCMViewModel by viewModel()

    /**
     * Assigned in onViewCreated. The list observer registered in onCreate only receives data once
     * the fragment is started, which comes after the view is created, so updateList finds the
     * adapter set.
     */
    private lateinit var chatHeadAdapter: ChatHeadApiAdapter

    override fun onResume() {
        super.onResume()
    }

    @ExperimentalStdlibApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the first access to viewModel on the next line, because both view models are
        // resolved lazily on first use.
        injectChatModule()
        viewModel.getLiveChatsListData().observe(this, Observer { data ->
            updateList(data)
        })
        // A new-chat push addressed to this user resets to page 1 and reloads, so the new
        // conversation shows up in the list.
        fcmViewModel.getNewChatLiveData().observe(this, Observer { data ->
            if (data.receiver_id == userId) {
                clearList()
                viewModel.getChatsList()
            }
        })
        fcmViewModel.getRecentMessage(userId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_head, container, false)
    }

    @ExperimentalStdlibApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loading can start before the adapter exists, because LiveData holds the result until the
        // observer becomes active.
        viewModel.getChatsList()

        var chatList: MutableList<DChat> = mutableListOf()
        chatHeadAdapter = ChatHeadApiAdapter(chatList, userId)
        chatHeadAdapter.setCallback(this)
        requireView().findViewById<RecyclerView>(R.id.rv_chat_head).apply {
            adapter = chatHeadAdapter
            layoutManager = LinearLayoutManager(requireContext(),
                LinearLayoutManager.VERTICAL,
                false)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_chat_head).run {
            // The listener checks isLastPage and isLoading, and both answers come from the view
            // model. loadMoreItems moves the page forward, for example from 2 to 3, and updateList
            // appends that page below the rows already shown.
            addOnScrollListener(object :
                PaginationScrollListener(layoutManager as LinearLayoutManager) {
                override fun loadMoreItems() {
                    viewModel.setCurrentPage(viewModel.getCurrentPage() + 1)
                    viewModel.getChatsList()
                }

                override fun isLastPage(): Boolean {
                    return viewModel.isLastPage()
                }

                override fun isLoading(): Boolean {
                    return viewModel.isLoading()
                }
            })
        }
        requireView().findViewById<AutoCompleteTextView>(R.id.et_search).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                    when (i) {
                        EditorInfo.IME_ACTION_SEARCH -> {
                            val searchStr = view?.text.toString()
                            val query = searchStr.trim()
                            // Blank input such as "   " clears the filter to null, while "  ann "
                            // becomes "ann". The list then restarts from page 1.
                            viewModel.setSearchQuery(if (query.isBlank()) null else query)
                            clearList()
                            viewModel.getChatsList()
                        }
                    }
                    // Returns false even after a search, so the editor action is not reported as
                    // consumed.
                    return false
                }
            })

        requireView().findViewById<ImageButton>(R.id.ibtn_back).setOnClickListener {
            listener.onBackClick()
        }
        requireView().findViewById<ImageButton>(R.id.ibtn_add_message).setOnClickListener {
            listener.onAddClick()
        }
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.sr_refresh)
        swipeRefresh.setColorSchemeResources(au.com.ralrorix.R.color.colorGradientPink,
            au.com.ralrorix.R.color.colorGradientLightPurple,
            au.com.ralrorix.R.color.colorGradientPurple)
        swipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                clearList()
                viewModel.getChatsList()
                // The spinner is hidden after a fixed 800 ms, whether or not the reload has
                // finished.
                swipeRefresh.postDelayed({
                    swipeRefresh.isRefreshing = false
                }, 800)

            }
        })
    }


    override fun onDeleteChat(position: Int) = removeChat(position)

    private fun removeChat(position: Int) {
        val alertDialogHelper =
            AlertDialogHelper(requireContext(),
                getString(R.string.title_delete_chat),
                getString(R.string.message_delete_chat))
        alertDialogHelper.isCancelable = false
        alertDialogHelper.positiveButton(R.string.action_ok) {
            // The row is looked up by its position when OK is pressed, and its id is asserted
            // non-null with !!. The adapter then drops the row right away, without waiting for the
            // removal to complete.
            val item = chatHeadAdapter.getChatRecentList()[position]
            viewModel.removeRecent(userId, item.id!!)
            chatHeadAdapter.deleteItem(position)
            fcmViewModel.getRecentChat(userId)
        }
        alertDialogHelper.negativeButton(R.string.action_cancel) {
            // Cancel keeps the item and rebinds every row.
            chatHeadAdapter.notifyDataSetChanged()
        }
        alertDialogHelper.show(childFragmentManager.beginTransaction(), "dialog")
    }

    /**
     * LOADING shows progress. SUCCESS hides progress and appends the page. ERROR only hides
     * progress. The empty view is set from the size of this page alone, so a page of 0 items
     * decides it even if earlier pages were shown.
     */
    private fun updateList(resource: Resource<List<DChat>>?) {
        resource?.let { data ->
            when (data.state) {
                ResourceState.LOADING -> listener.onStartProgress()
                ResourceState.SUCCESS -> {
                    listener.onFinishProgress()
                    data.data?.let { chatData ->
                        chatHeadAdapter.addFriendList(chatData)
                        requireView().findViewById<RecyclerView>(R.id.rv_chat_head)
                            .setEmptyView(requireView().findViewById<TextView>(R.id.tv_no_data),
                                chatData.size)
                    }
                }
                ResourceState.ERROR -> {
                    listener.onFinishProgress()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reload happens only when both the request code and the result code match. Unlike
        // clearList, this empties the adapter without setting the view model's page back to 1.
        if (requestCode == REQ_CODE_CHAT) {
            if (resultCode == RES_CODE_CHAT) {
                chatHeadAdapter.clearList()
                viewModel.getChatsList()
            }
        }

    }


    override fun onClickChatHead(dChat: DChat) {
        //go to chat page
        val friend = if (dChat.creatorId == userId) dChat.receiver else dChat.creator
        // If friend is null, id becomes the string "null", because toString is called on a null
        // value.
        val friendTemp: CUser = CUser(
            id = friend?.id.toString(),
            fullName = friend?.fullName,
            avatarUrl = friend?.avatarUrl,
        )
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("extra_user_id", userId)
        intent.putExtra("extra_friend_id", friendTemp.id)
        intent.putExtra("extra_friend", friendTemp)
        intent.putExtra("extra_chat", dChat)
        // The result comes back to onActivityResult under REQ_CODE_CHAT.
        startActivityForResult(intent, REQ_CODE_CHAT)
    }

    /**
     * Sets the page back to 1 and empties the adapter. Callers then call getChatsList to load the
     * first page again.
     */
    internal fun clearList() {
        viewModel.setCurrentPage(1)
        chatHeadAdapter.clearList()
    }

    companion object {
        const val TAG: String = "chat"

        fun newInstance(
            userId: String,
        ): ChatHeadFragment {
            val fragment =
                ChatHeadFragment().apply { arguments = bundleOf(EXTRA_USER_ID to userId) }
            return fragment
        }

    }
}
