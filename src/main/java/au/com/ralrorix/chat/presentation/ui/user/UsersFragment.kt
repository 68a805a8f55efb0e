/*
 * Pages users into a list shared with the adapter. reload resets the view model's page to 1,
 * clears lastPage and the rows, then calls load. load asks for either the followers of userId or
 * all users, depending on isFollowers. Results come back through liveUserListData, and updateList
 * appends each successful page to the rows. Scrolling near the end bumps currentPage and calls
 * load, while searching and the filter toggle both call reload.
 */
package au.com.ralrorix.chat.presentation.ui.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.ImageView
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
import au.com.ralrorix.chat.presentation.ui.chat.ChatActivity
import au.com.ralrorix.chat.presentation.ui.chat.ChatFragmentsListener
import au.com.ralrorix.chat.presentation.ui.chat.EXTRA_FRIEND
import au.com.ralrorix.chat.presentation.ui.chat.EXTRA_FRIEND_ID
import au.com.ralrorix.chat.presentation.ui.chat.EXTRA_USER_ID
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.utill.PaginationScrollListener
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Picks the user to start a chat with: all users, or (with the filter button) my followers, paged
 * and searched by name. A tap opens the conversation. Like ChatHeadFragment, it takes the user id
 * from its arguments and its listener from the host activity, so the framework can re-create it.
 */
class UsersFragment : Fragment() {

    /**
     * Throws if the fragment was built without arguments or without EXTRA_USER_ID; newInstance is
     * what puts the id there.
     */
    private val userId: String get() = requireArguments().getString(EXTRA_USER_ID)!!
    /**
     * Throws ClassCastException if the host activity does not implement ChatFragmentsListener; it
     * is read on each use, so after the activity is re-created it returns the new one.
     */
    private val listener: ChatFragmentsListener get() = requireActivity() as ChatFragmentsListener

    private val viewModel: UserViewModel by viewModel()
    private val users = mutableListOf<CUser>()
    /**
     * The adapter holds this same list, so every change to users must be followed by a notify call
     * on usersAdapter, as reload and updateList do.
     */
    private val usersAdapter = UsersAdapter(users) { onClickUser(it) }
    private var isFollowers = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectChatModule()
        // Registered once in onCreate with the fragment as owner, so re-creating the view does not
        // add a second observer.
        viewModel.liveUserListData.observe(this, Observer { updateList(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_users, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_chat_head).apply {
            adapter = usersAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addOnScrollListener(object : PaginationScrollListener(layoutManager as LinearLayoutManager) {
                override fun loadMoreItems() {
                    // The page is advanced before load, so load fetches the next page; reload sets
                    // it back to 1.
                    viewModel.currentPage++
                    load()
                }

                override fun isLastPage(): Boolean = viewModel.isLastPage()

                override fun isLoading(): Boolean = viewModel.isLoading
            })
        }
        view.findViewById<AutoCompleteTextView>(R.id.et_search).setOnEditorActionListener { textView, action, _ ->
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed, and blank input is stored as null rather than an empty string; e.g. "
                // Ann " becomes "Ann".
                viewModel.searchQuery = textView.text.toString().trim().ifBlank { null }
                reload()
            }
            // Returning false leaves the editor action unconsumed, so the system's default
            // handling of it still runs.
            false
        }
        view.findViewById<ImageView>(R.id.iv_btn_filter).setOnClickListener {
            isFollowers = !isFollowers
            reload()
        }
        view.findViewById<ImageButton>(R.id.ibtn_back).setOnClickListener { listener.onBackClick() }
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.sr_refresh)
        swipeRefresh.setOnRefreshListener {
            reload()
            swipeRefresh.isRefreshing = false
        }
        reload()
    }

    /** Starts again from the first page. */
    private fun reload() {
        viewModel.currentPage = 1
        viewModel.lastPage = null
        users.clear()
        // notifyDataSetChanged is used because the whole list was cleared at once.
        usersAdapter.notifyDataSetChanged()
        load()
    }

    private fun load() {
        if (isFollowers) viewModel.getFollowersList(userId) else viewModel.getUserList()
    }

    private fun updateList(resource: Resource<MutableList<CUser>>?) {
        when (resource?.state) {
            ResourceState.LOADING -> listener.onStartProgress()
            ResourceState.SUCCESS -> {
                listener.onFinishProgress()
                val start = users.size
                users.addAll(resource.data.orEmpty())
                // Appends after the existing rows and a null data counts as an empty page; e.g.
                // with 20 rows and a page of 10, the range (20, 10) is notified, covering items 20
                // to 29.
                usersAdapter.notifyItemRangeInserted(start, users.size - start)
                requireView().findViewById<RecyclerView>(R.id.rv_chat_head)
                    .setEmptyView(requireView().findViewById<TextView>(R.id.tv_no_data_users), users.size)
            }
            ResourceState.ERROR -> listener.onFinishProgress()
            null -> {}
        }
    }

    private fun onClickUser(user: CUser) {
        startActivity(Intent(context, ChatActivity::class.java).apply {
            putExtra(EXTRA_USER_ID, userId)
            putExtra(EXTRA_FRIEND_ID, user.id)
            putExtra(EXTRA_FRIEND, user)
        })
    }

    companion object {
        fun newInstance(userId: String): UsersFragment =
            UsersFragment().apply { arguments = bundleOf(EXTRA_USER_ID to userId) }
    }
}
