/*
 * Shows the logged-in user's followers in a checkable list and shares a pet post, taken from the
 * launching intent, with the ones picked. On creation it reads the post, sets the toolbar, asks
 * the view model for followers, installs the adapter and then observes two live data streams: one
 * refills the list and the other reports the share result. The adapter reports every selection
 * change through the callback, which stores the ids and turns the send button on or off. A send
 * click hands those ids to the view model before asking it to share the post, and a search from
 * the text field asks for followers again, filtered by the typed text.
 */
package au.com.ralrorix.app.presentation.share_friends

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.R
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.utill.BaseUtility
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.core.model.DUser
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.extensions.disableButton
import au.com.ralrorix.presentation.extensions.enableButton
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.setEmptyView
import au.com.ralrorix.presentation.extensions.showAlert
import butterknife.ButterKnife
import butterknife.OnClick
import kotlinx.android.synthetic.main.activity_friends.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class FriendsActivity : BaseActivity(), FriendsAdapter.FriendsCallback,
    View.OnClickListener {

    /**
     * Koin supplies the view model, scoped to this activity.
     */
    private val viewModel: FriendsViewModel by viewModel()
    private lateinit var mAdapter: FriendsAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Ids of the checked users, copied from the adapter on every selection change; the send button
     * is enabled only while this list has entries.
     */
    private val selectedFriends = ArrayList<Int>()
    /**
     * Read from the "pet_post_object" extra in init and left null when the extra is absent.
     */
    private var dPetPost: DPetPost? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends)
        // The binding connects the @OnClick annotation on onClick to the send button.
        ButterKnife.bind(this)
        init()
    }

    /**
     * Initialization
     *
     */
    private fun init() {
        if (intent.hasExtra("pet_post_object")) {
            dPetPost = intent.getParcelableExtra("pet_post_object")
        }
        setToolbar()
        getMyFollowers()
        setAdapter()
        // LiveData gives a new observer its latest value, so a result set by the earlier
        // getMyFollowers call still arrives here.
        viewModel.getLiveData().observe(this, Observer {
            observerGetMyFollowers(it)
        })
        viewModel.getPostShareLiveData().observe(this, Observer {
            observerPostShare(it)
        })
        // Starts disabled because no friend is checked yet.
        btn_send_friend.disableButton()
        et_search_friends.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Every editor action queries again with the typed text and hides the keyboard;
                // only the search action returns true, so other actions also go on to default
                // handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.getMyFollowers(
                        loggedUserID.toString(),
                        et_search_friends.text.toString()
                    )
                    BaseUtility().hideKeyboard(this@FriendsActivity, v)
                    true
                } else {
                    viewModel.getMyFollowers(
                        loggedUserID.toString(),
                        et_search_friends.text.toString()
                    )
                    BaseUtility().hideKeyboard(this@FriendsActivity, v)
                    false
                }
            }
        })
    }

    /**
     * Set the toolbar
     *
     */
    private fun setToolbar() {
        supportActionBar?.let {
            setActionBar(
                it,
                this,
                getString(R.string.text_friends),
                displayHomeButtonEnabled = true,
                isReplace = true,
                isProfile = false
            )
        }
    }

    /**
     * Method to get followers
     *
     */
    @SuppressLint("MissingPermission")
    private fun getMyFollowers() {
        // The first load sends null as the search text; without a network the alert is shown and
        // the list stays empty.
        if (isNetworkStatusAvailable(this)) {
            viewModel.getMyFollowers(loggedUserID.toString(), null)
        } else {
            showAlert(
                this, "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }

    /**
     * Observe followers list
     *
     * @param it
     */
    private fun observerGetMyFollowers(it: Resource<PaginationResponse<DUser>?>) {
        when (it.state) {
            ResourceState.LOADING -> showProgress()
            ResourceState.SUCCESS -> {
                hideProgress()
                // Each success replaces the whole list by clearing before adding; setEmptyView
                // gets the payload size along with the list and the no-data view.
                it.data?.let { usersPaginationResponse ->
                    setEmptyView(
                        rv_friends,
                        tv_no_data_friends,
                        usersPaginationResponse.payload!!.size
                    )
                    (rv_friends.adapter as FriendsAdapter).clearData()
                    (rv_friends.adapter as FriendsAdapter).addFriends(usersPaginationResponse.payload!!.toMutableList())
                }
            }
            // An error only shows the message and leaves the current rows in place.
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(
                    this, "Error",
                    it.message.toString()
                )
            }
        }
    }

    /**
     * Observe post share
     *
     * @param it
     */
    private fun observerPostShare(it: Resource<Any?>) {
        when (it.state) {
            ResourceState.LOADING -> showProgress()
            ResourceState.SUCCESS -> {
                hideProgress()
                showAlert(
                    this, "Success",
                    "Shared Successfully"
                )
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(
                    this, "Error",
                    it.message.toString()
                )
            }
        }
    }

    /**
     * Method to set the adapter
     *
     */
    private fun setAdapter() {
        // Starts with no users; the followers observer fills it later.
        mAdapter = FriendsAdapter(this, ArrayList(), this)
        mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_friends.adapter = mAdapter
        rv_friends.layoutManager = mLayoutManager
    }

    /**
     * To create activities menus
     *
     * @param menu
     * @return Boolean value
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu resource comes from the au.com.ralrorix R, not from this app module's R.
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return true
    }

    /**
     * Keep the selected friends and enable the send button when any are selected
     *
     * @param mFriends
     */
    override fun onFriendsSelectionUpdated(mFriends: ArrayList<Int>) {
        // The ids are copied into this activity's own list rather than keeping the adapter's list,
        // which the adapter goes on changing.
        selectedFriends.clear()
        selectedFriends.addAll(mFriends)
        if (selectedFriends.isNotEmpty()) {
            btn_send_friend.enableButton()
        } else {
            btn_send_friend.disableButton()
        }
    }

    /**
     * Share the post with the selected friends
     */
    @OnClick(R.id.btn_send_friend)
    override fun onClick(v: View?) {
        // Both checks must hold, so a click with nothing selected does nothing even though the
        // button should be disabled then.
        if (v?.id == R.id.btn_send_friend && selectedFriends.isNotEmpty()) {
            viewModel.friends = selectedFriends
            shareToFriends()
        }
    }

    /**
     * Method to share to friends
     *
     */
    @SuppressLint("MissingPermission")
    private fun shareToFriends() {
        if (isNetworkStatusAvailable(this)) {
            // sharePetPost runs after onClick has set viewModel.friends, so the view model already
            // has the recipients when the share starts.
            viewModel.sharePetPost(dPetPost?.id!!)
        } else {
            showAlert(
                this, "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }
}
