/*
 * Shows a user profile screen, either the signed-in user's own profile or another user's, with
 * counts, contact details, tabs for pets and posts, and actions to follow, message, block, report
 * or edit. The target id comes from the intent extra "user_id" in setUpView. That id is then used
 * by the tab fragments, the profile request and every follow, block and navigation action.
 * Requests go through the view model, and five LiveData streams come back to observer methods that
 * toggle progress, store the returned PUser and redraw it. The field isFollowed picks the popup
 * menu, gates the follow button and is returned to the caller on back.
 */
package au.com.ralrorix.app.presentation.user_profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import au.com.ralrorix.app.R
import au.com.ralrorix.app.presentation.followers.MyFollowersActivity
import au.com.ralrorix.app.presentation.followers.MyFollowingActivity
import au.com.ralrorix.app.presentation.followers.MyFollowingPetsActivity
import au.com.ralrorix.app.presentation.report.ReportActivity
import au.com.ralrorix.app.presentation.user_profile.edit_profile.EditUserProfileActivity
import au.com.ralrorix.app.presentation.utill.loadImage
import au.com.ralrorix.chat.domain.model.CUser
import au.com.ralrorix.chat.presentation.ui.chat.ChatActivity
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.core.model.PUser
import au.com.ralrorix.models.Success
import au.com.ralrorix.presentation.RequestCodes
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.Callback
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.makeGone
import au.com.ralrorix.presentation.extensions.makeVisible
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showConfirm
import au.com.ralrorix.presentation.extensions.showToast
import au.com.ralrorix.presentation.extensions.setActionBar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.makeramen.roundedimageview.RoundedImageView

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements UserProfilePetFragment.EmptyListListener so the pet tab can call onPetsEmpty when it
 * has nothing to show.
 */
class UserProfileActivity : BaseActivity(), UserProfilePetFragment.EmptyListListener {

    /**
     * Injected through Koin; every network action goes through it and comes back on one of the
     * LiveData streams observed in subscribeObservers.
     */
    private val vm: UserProfileViewModel by viewModel()
    /**
     * Latest profile from any successful load, follow or unfollow response; setData, the report
     * items and the message button read from it.
     */
    private var user: PUser? = null
    /**
     * Set only when the intent carries "user_id"; setupViewPager and followUser unwrap it with !!.
     */
    private var userId: Int? = null
    /**
     * Mirrors whether the signed-in user follows this profile; it is set from amIFollower and from
     * follow or unfollow results, and read by the popup menu, the follow button and onBackPressed.
     */
    private var isFollowed = false

    @BindView(R.id.tabLayout_user_profile)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.user_profile_view_pager)
    lateinit var viewPager: ViewPager2

    private var viewPagerAdapter: ViewPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        ButterKnife.bind(this)
        init()
    }

    /**
     * The order matters because setUpView must fill userId before setupViewPager and getProfile
     * read it.
     */
    private fun init() {
        setToolbar()
        setUpView()
        setupViewPager()
        getProfile()
        subscribeObservers()
        // Placeholder avatar; setData replaces it only when the profile has a non-empty avatarUrl.
        findViewById<RoundedImageView>(R.id.iv_user_profile_img)
            .setImageResource(au.com.ralrorix.R.drawable.ic_pet_place_holder)
    }

    private fun setToolbar() {
        supportActionBar?.setActionBar(
            this,
            getString(R.string.title_profile),
            isHomeUpEnables = true,
            isCenterTitle = true
        )
    }

    @SuppressLint("MissingPermission")
    private fun getProfile() {
        // When offline, only an alert is shown and no request is made, so the screen keeps
        // whatever data it had.
        if (isNetworkStatusAvailable()) {
            // Another user's profile is fetched by id, while the signed-in user's own profile uses
            // getUserData.
            if (userId == null || userId != this.getLoggedUserID()) {
                vm.getUserById(userId!!)
            } else {
                vm.getUserData()
            }
        } else {
            showAlert(
                this,
                "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }

    /**
     * Each observer is bound to this activity's lifecycle, so results arrive only while it is
     * active, including a result posted before observe was called.
     */
    private fun subscribeObservers() {
        vm.liveData.observe(this, { observerGetProfile(it) })
        vm.liveDataUser.observe(this, { observerGetUserProfile(it) })
        vm.liveDataFollowUser.observe(this, { observerFollowUser(it) })
        vm.liveDataUnFollowUser.observe(this, { observerUnFollowUser(it) })
        vm.liveDataUserBlock.observe(this, { observerUserBlock(it) })
    }

    /**
     * LOADING shows progress, SUCCESS stores the user and redraws, and ERROR shows the resource
     * message in an alert.
     */
    private fun observerGetProfile(resource: Resource<PUser>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // This stream expects data on success, because !! unwraps it.
                this.user = resource.data!!
                setData()
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
        }
    }

    private fun observerGetUserProfile(resource: Resource<PUser>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                this.user = resource.data
                setData()
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
        }
    }

    /**
     * A follow result updates the screen in place instead of reloading: the follow button and its
     * spacer are hidden and the returned user replaces the stored one.
     */
    private fun observerFollowUser(resource: Resource<PUser>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                this.findViewById<Button>(R.id.btn_follow_user).visibility = View.GONE
                this.findViewById<Space>(R.id.space).visibility = View.GONE
                this.user = resource.data
                // Flipping this switches the next popup to the menu used for followed profiles.
                isFollowed = true
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
        }
    }

    /**
     * Undoes observerFollowUser by restoring the follow label and showing the button and spacer
     * again.
     */
    private fun observerUnFollowUser(resource: Resource<PUser>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                this.findViewById<Button>(R.id.btn_follow_user).text =
                    getString(R.string.label_follow)
                this.findViewById<Button>(R.id.btn_follow_user).visibility = View.VISIBLE
                this.findViewById<Space>(R.id.space).visibility = View.VISIBLE
                this.user = resource.data
                isFollowed = false
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
        }
    }

    /**
     * On success the activity closes with USER_BLOCKED_RESULT_CODE so the caller can react to the
     * block.
     */
    private fun observerUserBlock(resource: Resource<Success>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                showToast(message = "User Blocked.", context = this)
                this.setResult(ResultCodes.USER_BLOCKED_RESULT_CODE)
                this.finish()
                hideProgress()
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", resource.message.toString())
            }
        }
    }

    //region SetData
    private fun setData() {

        // Same own-versus-other test as getProfile, but based on the loaded user's id.
        if (user?.id == null || user?.id != this.getLoggedUserID()) {
            // Another user's profile shows the follow button only when amIFollower is false, and
            // always hides the phone and address container.
            if (user?.amIFollower!!) {
                isFollowed = true
                findViewById<Button>(R.id.btn_follow_user).visibility = View.GONE
                findViewById<Space>(R.id.space).visibility = View.GONE
            } else {
                isFollowed = false
                findViewById<Button>(R.id.btn_follow_user).text =
                    getString(R.string.label_follow)
                findViewById<Button>(R.id.btn_follow_user).visibility = View.VISIBLE
                findViewById<Space>(R.id.space).visibility = View.VISIBLE
            }
            findViewById<ConstraintLayout>(R.id.cl_my_phone_address_container).visibility =
                View.GONE
        } else {
            // On your own profile the follow and message buttons are hidden and the contact
            // container is shown.
            findViewById<Button>(R.id.btn_follow_user).visibility = View.GONE
            findViewById<Space>(R.id.space).visibility = View.GONE
            findViewById<Button>(R.id.btn_message).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_my_phone_address_container).visibility =
                View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_user_name_in_user_profile).text = user?.fullName
        findViewById<TextView>(R.id.tv_following_user_count).text =
            user?.followingUsersCount.toString()
        findViewById<TextView>(R.id.tv_following_pet_count).text =
            user?.followingsPetsCount.toString()
        findViewById<TextView>(R.id.tv_followers_count_user_profile).text =
            user?.followersCount.toString()
        // Phone, avatar and about-me are written only when non-empty, so an empty value leaves the
        // previous text or image in place.
        user?.phone?.let {
            if (it.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_phone_number).text = it
            }
        }
        // Unlike phone, the address view is hidden when the address is null or empty.
        if (!user?.address.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_address).makeVisible()
            findViewById<TextView>(R.id.tv_address).text = user?.address
        } else {
            findViewById<TextView>(R.id.tv_address).makeGone()
        }
        user?.avatarUrl?.let {
            if (it.isNotEmpty()) {
                findViewById<RoundedImageView>(R.id.iv_user_profile_img).loadImage(
                    imgUrl = it
                )
            }
        }
        user?.aboutMe?.let {
            if (it.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_about_me_user_profile).text = user?.aboutMe
            }
        }

        // The profile container is revealed only after the first successful load has filled the
        // views.
        findViewById<ConstraintLayout>(R.id.cl_profile_data_container).visibility = View.VISIBLE

    }
    //endregion

    //region setTabs
    private fun setupViewPager() {
        // One Bundle holding "user_id" is shared as the arguments of both fragments.
        val bundle = Bundle()
        val profilePetFragment = UserProfilePetFragment()
        val tabTitles = ArrayList<String>()
        val profilePostFragment = UserProfilePostFragment()

        viewPagerAdapter = ViewPagerAdapter(this)

        // Throws when the intent had no "user_id", since userId is still null then.
        bundle.putInt("user_id", userId!!)
        profilePetFragment.arguments = bundle
        profilePostFragment.arguments = bundle

        // Adding order sets the page positions: the pet page is 0 and the posts page is 1,
        // matching tabTitles and the index used by onPetsEmpty.
        viewPagerAdapter?.addFragments(profilePetFragment)
        tabTitles.add("Pet")
        viewPagerAdapter?.addFragments(profilePostFragment)
        tabTitles.add("Posts")
        viewPager.adapter = viewPagerAdapter
        tabLayout.getTabAt(0)?.select()

        // use the TabLayoutMediator to bind the viewPager to the tabLayout
        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = tabTitles[position]
            })
        // The mediator creates one tab per adapter page and titles it from tabTitles by position.
        tabLayoutMediator.attach()
    }
    //endregion

    private class ViewPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        /**
         * Holds the fragment instances that were built beforehand, so createFragment hands back
         * the same object for a position instead of creating a new one.
         */
        private val fragmentList = ArrayList<Fragment>()

        fun addFragments(fragment: Fragment) {
            fragmentList.add(fragment)
        }

        override fun getItemCount(): Int {
            return fragmentList.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }
    }

    //region onClick
    private fun setUpView() {
        // Without the extra, userId stays null; with it, -1 is only the fallback when the value is
        // missing.
        if (intent.hasExtra("user_id")) {
            userId = intent.getIntExtra("user_id", -1)
        }
    }

    companion object {
        /**
         * Puts the id under "user_id", the key setUpView reads.
         */
        fun startActivity(context: Context, userId: Int) {
            val intent = Intent(context, UserProfileActivity::class.java)
            intent.putExtra("user_id", userId)
            context.startActivity(intent)
        }
    }

    private fun showMenuPopUpDialog() {
        val popupMenu = PopupMenu(this, findViewById(R.id.view_profile), Gravity.END)

        // Three menus are used: the signed-in user's own menu, the one for a followed profile, and
        // the one for a profile not yet followed.
        if (userId == null || userId != this.getLoggedUserID()) {
            if (isFollowed) {
                popupMenu.menuInflater.inflate(R.menu.menu_user_profile_pop_up, popupMenu.menu)
            } else {
                popupMenu.menuInflater.inflate(R.menu.menu_user_post_pop_up, popupMenu.menu)
            }
        } else {
            popupMenu.menuInflater.inflate(R.menu.menu_my_profile_pop_up, popupMenu.menu)
        }

        // Returning true marks the item as handled, and ids not listed return false.
        popupMenu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            return@OnMenuItemClickListener when (item.itemId) {
                R.id.menu_unfollow_profile -> {
                    // Unfollowing is sent only after the user confirms, and the result arrives in
                    // observerUnFollowUser.
                    showConfirm(
                        this,
                        "Confirmation",
                        getString(R.string.confirmation_unfollow_profile),
                        getString(R.string.label_yes), getString(R.string.label_no),
                        object : Callback {
                            override fun onPositiveClicked() {
                                vm.unFollowUser(userId!!)
                            }
                        })
                    true
                }
                // Edit is started for a result so onActivityResult can reload the profile when the
                // editor reports a change.
                R.id.menu_edit_my_profile -> {
                    val intent =
                        Intent(this@UserProfileActivity, EditUserProfileActivity::class.java)
                    startActivityForResult(intent, RequestCodes.PROFILE_REQUEST_CODE)
                    true
                }
                R.id.menu_delete_my_profile -> {
                    this.showConfirmationDialog(getString(R.string.confirmation_delete_profile))
                    true
                }
                R.id.menu_block_user -> {
                    blockUser()
                    true
                }
                // Both report entries open ReportActivity with report_type 1 and this user's id
                // and full name.
                R.id.menu_report_profile -> {
                    val reportIntent = Intent(this@UserProfileActivity, ReportActivity::class.java)
                    reportIntent.putExtra("report_type", 1)
                    reportIntent.putExtra("report_id", user?.id)
                    reportIntent.putExtra("report_title", user?.fullName)
                    startActivity(reportIntent)
                    true
                }
                R.id.menu_report_post -> {
                    val reportIntent = Intent(this@UserProfileActivity, ReportActivity::class.java)
                    reportIntent.putExtra("report_type", 1)
                    reportIntent.putExtra("report_id", user?.id)
                    reportIntent.putExtra("report_title", user?.fullName)
                    startActivity(reportIntent)
                    true
                }
                else -> false
            }
        })
        popupMenu.show()
    }

    internal fun showConfirmationDialog(message: String) {
        showConfirm(
            this, "Confirmation", message,
            getString(R.string.label_yes), getString(R.string.label_no),
            object : Callback {
                override fun onPositiveClicked() {
                    // Nothing is done on confirm
                }
            })
    }

    @SuppressLint("MissingPermission")
    internal fun blockUser() {
        // With no userId this does nothing, and the id is sent as text.
        if (userId != null) {
            if (isNetworkStatusAvailable()) {
                vm.blockUser(userId.toString())
            } else {
                showAlert(
                    this,
                    "Error",
                    "Seems your network connection is not available.Let's try it again later."
                )
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun followUser() {
        // Follow results arrive in observerFollowUser, which hides the button.
        if (isNetworkStatusAvailable()) {
            vm.followUser(userId!!)
        } else {
            showAlert(
                this,
                "Error",
                "Seems your network connection is not available.Let's try it again later."
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_profile, menu)
        return true
    }

    /**
     * Every item reports true, including ones passed to super, so the activity always treats the
     * selection as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_profile -> {
                showMenuPopUpDialog()
            }
            else -> super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the edit screen finished with PROFILE_RESULT_CODE, so cancelling the
        // edit triggers no request.
        if (requestCode == RequestCodes.PROFILE_REQUEST_CODE && resultCode == ResultCodes.PROFILE_RESULT_CODE) {
           getProfile()
        }
    }

    /**
     * Up navigation goes through onBackPressed so it also returns the follow result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        val i = Intent()
        i.putExtra("is_follow", isFollowed)
        // Returns isFollowed under "is_follow" with result code 910.
        setResult(910, i)
        super.onBackPressed()
    }

    override fun onResumeFragments() {
        // The scroll is posted so it runs after the pending layout pass, leaving the scroll view
        // at the top once the fragments resume.
        findViewById<ScrollView>(R.id.sv_user_profile).post {
            findViewById<ScrollView>(R.id.sv_user_profile).fullScroll(ScrollView.FOCUS_UP)
        }
        super.onResumeFragments()
    }

    @OnClick(
        R.id.btn_follow_user,
        R.id.tv_following_user_count,
        R.id.tv_title_user,
        R.id.tv_title_pet,
        R.id.tv_following_pet_count,
        R.id.cl_user_followers_parent,
        R.id.btn_message
    )
    internal fun onClick(view: View) {
        when (view.id) {
            R.id.btn_follow_user -> {
                // Taps on the follow button are ignored while already following, because
                // unfollowing is done from the popup menu.
                if (!isFollowed) {
                    followUser()
                }
            }
            R.id.tv_following_user_count,
            R.id.tv_title_user -> {
                // The following, followers and followed-pets lists all receive this profile's
                // userId, which may be null when the intent had no id.
                val i = Intent(this, MyFollowingActivity::class.java)
                i.putExtra("user_id", userId)
                startActivity(i)
            }
            R.id.cl_user_followers_parent -> {
                val i = Intent(this, MyFollowersActivity::class.java)
                i.putExtra("user_id", userId)
                startActivity(i)
            }
            R.id.tv_following_pet_count,
            R.id.tv_title_pet -> {
                val i = Intent(this, MyFollowingPetsActivity::class.java)
                i.putExtra("user_id", userId)
                startActivity(i)
            }
            R.id.btn_message -> {
                // Builds the chat partner from the loaded profile, and the partner id is the text
                // form of user.id.
                val cUser = CUser()
                cUser.id = user?.id.toString()
                cUser.full_name = user?.fullName
                cUser.avatar_url = user?.avatarUrl

                val intent = Intent(this, ChatActivity::class.java)
                // The chat screen gets the signed-in user's id, the partner id and the partner
                // object.
                intent.putExtra("extra_user_id", getLoggedUserID().toString())
                intent.putExtra("extra_friend_id", cUser.id)
                intent.putExtra("extra_friend", cUser as Parcelable)
                startActivity(intent)
            }
        }
    }
    //endregion

    override fun onPetsEmpty() {
        // Removes the pet tab, disables swiping and jumps straight to page 1 so only the posts
        // page can be reached.
        val mTabAt = tabLayout.getTabAt(0)
        if (mTabAt != null) {
            tabLayout.removeTab(mTabAt)
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT)
            viewPager.isUserInputEnabled = false
            viewPager.setCurrentItem(1, false)
        }
    }

    override fun onResume() {
        // Runs on every resume, so the profile is loaded again each time the screen returns to the
        // foreground, in addition to the load started in onCreate.
        getProfile()
        super.onResume()
    }
}
