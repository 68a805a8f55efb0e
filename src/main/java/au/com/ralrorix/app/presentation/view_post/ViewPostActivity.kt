/*
 * Shows one pet post full screen: a title built from the poster and the pet, the caption, the like
 * count, and either an image or a looping video, plus follow, like, share, report, block, edit and
 * delete actions. The post arrives as an intent extra and is held in dPetPost, which most actions
 * read. setData redraws the screen from it, and it runs again when the profile screens return.
 * Actions go through three view models, whose LiveData results reach the observer methods. Those
 * methods drive the progress spinner and set isDataUpdated, which onBackPressed turns into a
 * result for the calling screen.
 */
package au.com.ralrorix.app.presentation.view_post

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.PopupMenu

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DPet
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.pets.my_pets.MyPetProfileActivity
import au.com.ralrorix.app.presentation.pets.user_pets.PetProfileActivity
import au.com.ralrorix.app.presentation.posts.EditPostActivity
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.app.presentation.report.ReportActivity
import au.com.ralrorix.app.presentation.share_friends.FriendsActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfileActivity
import au.com.ralrorix.app.presentation.user_profile.UserProfileViewModel
import au.com.ralrorix.app.presentation.utill.getExoFileCachePath
import au.com.ralrorix.app.presentation.utill.loadImage
import au.com.ralrorix.app.presentation.utill.pauseExoPlayer
import au.com.ralrorix.app.presentation.utill.releaseExoPlayer
import au.com.ralrorix.app.presentation.utill.restartExoPlayer
import au.com.ralrorix.app.presentation.utill.stopExoPlayer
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

import butterknife.ButterKnife
import butterknife.OnClick

import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.io.File
import java.util.Locale

import kotlinx.android.synthetic.main.activity_view_post.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class ViewPostActivity : BaseActivity() {

    private val userViewModel: UserProfileViewModel by viewModel()
    private val petViewModel: PetViewModel by viewModel()
    private val petPostViewModel: PetPostViewModel by viewModel()
    /**
     * Built in init. Only a successful like puts the updated post into it, and onBackPressed
     * returns it only when isDataUpdated is true.
     */
    private var returnIntent: Intent? = null
    /**
     * Set by the follow-user, follow-pet and like observers. If it stays false, onBackPressed sets
     * no result of its own.
     */
    private var isDataUpdated = false
    /**
     * Null until init finds the "pet_post_object" extra. Edits to its amILiked, pet and
     * user.amIFollower fields are what setData redraws.
     */
    private var dPetPost: DPetPost? = null

    /**
     * Built on first access, at the latest by the first onResume, even for image posts. Creating
     * it also attaches it to the layout's PlayerView, and REPEAT_MODE_ALL loops the video.
     */
    private val player by lazy {
        val upgradedPlayer = SimpleExoPlayer.Builder(this)
            .build()
        upgradedPlayer.repeatMode = Player.REPEAT_MODE_ALL
        (findViewById(R.id.player_view_post) as PlayerView).player =
            upgradedPlayer

        upgradedPlayer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_post)
        setSupportActionBar(this.toolbar_post)
        // ButterKnife binds the @OnClick handler on click, so this must follow setContentView.
        ButterKnife.bind(this)
        init()
        setToolbar()
    }

    private fun init() {
        // Created before any observer can fire, so observerLikePet always has an intent to write
        // the updated post into.
        returnIntent = Intent()
        // The placeholder avatar stays in place when the post has no pet or the pet has no
        // avatarURL.
        ib_pet_photos_in_post.setImageResource(au.com.ralrorix.R.drawable.ic_pet_place_holder)
        if (intent.hasExtra("pet_post_object")) {
            dPetPost = intent.getParcelableExtra("pet_post_object")
            setData(dPetPost!!)
        }
        // Observers are tied to this activity's lifecycle. Each result reaches one of the observer
        // methods below, which show the spinner while LOADING and hide it on SUCCESS or ERROR.
        userViewModel.liveDataFollowUser.observe(this, Observer { observerFollowUser(it) })
        userViewModel.liveDataUserBlock.observe(this, Observer { observerUserBlock(it) })
        petViewModel.followPetLiveData.observe(this, Observer { observerFollowPet(it) })
        petPostViewModel.likePostLiveData.observe(this, Observer { observerLikePet(it) })
        petPostViewModel.deletePostLiveData.observe(this, Observer { observerDeletePetPost(it) })
        petPostViewModel.appUrlLiveData.observe(this, Observer { observerAppUrl(it) })
    }

    private fun setData(petPost: DPetPost) {
        // The species name is lowercased with Locale.ROOT, so it reads the same on any device
        // locale.
        val petSpecie = petPost.pet?.petSpecie?.name?.toLowerCase(Locale.ROOT)
        val petName = petPost.pet?.name
        // Four cases depending on which of species and name are present. For example, with
        // fullName "Sam", species "Dog" and name "Rex" the title is "Sam - dog Rex". With neither
        // present it is just "Sam", and a null user gives the text "null".
        tv_title_in_post.text = (if (petSpecie.isNullOrEmpty() && petName.isNullOrEmpty()) petPost.user?.fullName.toString() else
            if (petSpecie.isNullOrEmpty().not() && petName.isNullOrEmpty()) "${petPost.user?.fullName} - $petSpecie"
            else if (petSpecie.isNullOrEmpty() && petName.isNullOrEmpty().not()) "${petPost.user?.fullName} - $petName"
            else "${petPost.user?.fullName} - $petSpecie $petName")
        tv_description_in_post.text = petPost.caption
        tv_pet_likes_in_post.text = ("Likes ${petPost.like}")
        when (petPost.type) {
            // video post: play from the local cache, downloading it first if needed
            1 -> {
                // The spinner shown here is hidden by the player listener when playback reaches
                // STATE_READY, or when the download fails.
                if (!petPost.mediaUrl.isNullOrEmpty()) {
                    showProgress()
                    val localUrl = getExoFileCachePath(petPost.mediaUrl!!, this)
                    if (File(localUrl).exists()) {
                        playVideo(getExoFileCachePath(petPost.mediaUrl!!, this))
                    } else {
                        initDownloader()
                        downloadVideo(petPost.mediaUrl!!)
                    }
                }

            }
            else -> petPost.mediaUrl?.let {
                makeVisible(iv_pet_post_image)
                makeGone(player_view_post)
                iv_pet_post_image.loadImage(it, 0)
            }
        }
        // amILiked must not be null here, or the !! throws.
        if (petPost.amILiked!!) {
            iv_I_liked.visibility = View.VISIBLE
        } else {
            iv_I_liked.visibility = View.GONE
        }
        // The pet's plus button is visible only when the viewer does not follow the pet and the
        // pet's owner is not the logged-in user. A post with no pet hides it.
        petPost.pet?.let {
            if (!it.avatarURL.isNullOrEmpty()) ib_pet_photos_in_post.loadImage(petPost.pet?.avatarURL)
            if (!petPost.pet?.amIFollower!!) {
                ib_plus_button_for_photos_in_post.visibility =
                    if (petPost.pet?.user?.id != getLoggedUserID())
                        View.VISIBLE else View.GONE
            } else ib_plus_button_for_photos_in_post.visibility = View.GONE
        } ?: run { ib_plus_button_for_photos_in_post.visibility = View.GONE }
        // The user's plus button follows the same rule, using the post's user and that user's
        // amIFollower flag.
        petPost.user?.let {
            if (!petPost.user?.amIFollower!!) {
                ib_plus_button_for_title_in_post.visibility =
                    if (petPost.user?.id != getLoggedUserID())
                        View.VISIBLE else View.GONE
            } else ib_plus_button_for_title_in_post.visibility = View.GONE
        } ?: run { ib_plus_button_for_title_in_post.visibility = View.GONE }
    }

    /**
     * Called before every download rather than once. It gives 30-second read and connect timeouts
     * and turns on the downloader's database.
     */
    private fun initDownloader() {
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .setReadTimeout(30_000)
            .setConnectTimeout(30_000)
            .build()
        PRDownloader.initialize(this, config)
    }

    private fun setToolbar() {
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = ""
            it.setHomeAsUpIndicator(au.com.ralrorix.R.drawable.ic_nb_view_post_back)
        }
        // The window goes full screen while the toolbar still shows the back arrow.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun showMenuPopUpDialog() {
        val popupMenu = PopupMenu(this, toolbar_post, Gravity.END)
        // The owner menu is chosen when either the pet's owner or the post's user is the logged-in
        // user. A null id never matches, so a post with unknown owners gets the other user's menu.
        if (dPetPost?.pet?.user?.id != null && dPetPost?.pet?.user?.id == getLoggedUserID()) {
            popupMenu.menuInflater.inflate(R.menu.menu_my_post_pop_up, popupMenu.menu)
        } else if (dPetPost?.user?.id != null && dPetPost?.user?.id == getLoggedUserID()) {
            popupMenu.menuInflater.inflate(R.menu.menu_my_post_pop_up, popupMenu.menu)
        } else {
            popupMenu.menuInflater.inflate(R.menu.menu_user_post_pop_up, popupMenu.menu)
        }
        // Each item's title is wrapped in a span that colours the whole text colorBlue.
        for (i in 0 until popupMenu.menu.size()) {
            val item = popupMenu.menu.getItem(i)
            val title = item.title
            val spanna =
                SpannableString(title)
            val color: Int = ContextCompat.getColor(this, au.com.ralrorix.R.color.colorBlue)
            spanna.setSpan(ForegroundColorSpan(color), 0, spanna.length, 0)
            item.title = spanna

        }
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Returning false for other ids leaves unhandled items to the popup's default
                // handling.
                return when (item.itemId) {
                    R.id.menu_edit_post -> {
                        navigateEditPost()
                        true
                    }
                    R.id.menu_delete_post -> {
                        deletePostConfirmation()
                        true
                    }
                    R.id.menu_report_post -> {
                        navigateToReport()
                        true
                    }
                    R.id.menu_block_user -> {
                        blockUser()
                        true
                    }
                    else -> false
                }
            }
        })
        popupMenu.show()
    }

    private fun navigateEditPost() {
        val intent = Intent(this, EditPostActivity::class.java)
        intent.putExtra("pet_post_object", dPetPost)
        // The result comes back in onActivityResult. EDIT_POST_RESULT_CODE closes this screen so
        // the caller can reload.
        startActivityForResult(intent, RequestCodes.EDIT_POST_REQUEST_CODE)
    }

    private fun deletePostConfirmation() {
        val msg = getString(R.string.confirmation_delete_post)
        val posBtnTxt = getString(R.string.label_yes)
        val negBtnTxt = getString(R.string.label_no)
        showConfirm("Confirmation", msg, posBtnTxt, negBtnTxt,
            object : Callback {
                override fun onPositiveClicked() {
                    // Deletion only starts once the user confirms. The outcome arrives in
                    // observerDeletePetPost.
                    petPostViewModel.deletePetPost(dPetPost?.id!!)
                }
            })
    }

    private fun navigateToReport() {
        val intent = Intent(this, ReportActivity::class.java)
        // Report type 3 is passed unchanged, together with the post's id and its name as the
        // title.
        intent.putExtra("report_type", 3)
        intent.putExtra("report_id", dPetPost?.id)
        intent.putExtra("report_title", dPetPost?.name)
        startActivity(intent)
    }

    private fun navigateToFriends() {
        // Sharing with friends needs the post's user. Without one, only a toast is shown.
        if (dPetPost?.user != null) {
            val intent = Intent(this, FriendsActivity::class.java)
            intent.putExtra("pet_post_object", dPetPost)
            startActivity(intent)
        } else showToast("User not found", this)
    }

    @SuppressLint("MissingPermission")
    private fun blockUser() {
        // Nothing happens when the post has no user id. Otherwise the id is sent as a string, and
        // success closes the screen through observerUserBlock.
        dPetPost?.user?.id ?.let{
            if (isNetworkStatusAvailable(this)) {
                userViewModel.blockUser(it.toString())
            } else showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
        }
    }

    @SuppressLint("MissingPermission")
    private fun onFollowUser() {
        if (isNetworkStatusAvailable(this)) {
            // Unlike blockUser, this assumes the post's user id is present, because the !! throws
            // otherwise.
            userViewModel.followUser(dPetPost?.user?.id!!)
        } else showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
    }

    @SuppressLint("MissingPermission")
    private fun onFollowPet() {
        if (isNetworkStatusAvailable(this)) {
            // Follows by the pet's petID on behalf of the logged-in user. Success hides the pet's
            // plus button in observerFollowPet.
            petViewModel.followPet(getLoggedUserID(), dPetPost?.pet?.petID!!)
        } else showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
    }

    // LiveData callbacks
    private fun observerFollowUser(it: Resource<PUser>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                isDataUpdated = true
                // Only the button is hidden. dPetPost.user.amIFollower is not updated here, so a
                // later setData redraw reads the old flag.
                ib_plus_button_for_title_in_post.visibility = View.GONE
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", it.message.toString())
            }
        }
    }

    private fun observerUserBlock(it: Resource<Success>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                showToast("User Blocked.",this)
                // onBackPressed below may set the result again with the same code and returnIntent
                // if isDataUpdated is true.
                setResult(ResultCodes.HOME_PET_POST_RESULT_CODE)
                onBackPressed()
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", it.message.toString())
            }
        }
    }

    private fun observerFollowPet(it: Resource<DPet>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                isDataUpdated = true
                ib_plus_button_for_photos_in_post.visibility = View.GONE
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", it.message.toString())
            }
        }
    }

    private fun observerLikePet(it: Resource<DPetPost>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                isDataUpdated = true
                // The count and liked marker come from the server's copy of the post. Only
                // amILiked is copied into dPetPost, so the like count held in dPetPost is not
                // updated.
                tv_pet_likes_in_post.text = ("Likes ${it.data?.like}")
                if (it.data?.amILiked!!) {
                    iv_I_liked.visibility = View.VISIBLE
                } else {
                    iv_I_liked.visibility = View.GONE
                }
                dPetPost?.amILiked = it.data?.amILiked
                // Puts the updated post into returnIntent. onBackPressed sends it back to the
                // caller with HOME_PET_POST_RESULT_CODE.
                returnIntent?.putExtra("pet_post_object", dPetPost)
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", it.message.toString())
            }
        }
    }

    private fun observerDeletePetPost(it: Resource<Success>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                showToast("Pet Post Deleted.",this)
                setResult(ResultCodes.HOME_PET_POST_RESULT_CODE)
                onBackPressed()
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", it.message.toString())
            }
        }
    }

    private fun observerAppUrl(it: Resource<String>) {
        when (it.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                // A success with no data does nothing beyond hiding the spinner.
                it.data?.let { appUrl ->
                    onAppUrl(appUrl)
                }
            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert("Error", it.message.toString())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_view_post, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mn_view_post -> {
                // Opens the owner or user popup. The result from super is still returned, so other
                // items such as the home arrow keep their default handling.
                showMenuPopUpDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // The checks are independent ifs, so a request code matching more than one branch would
        // run each of them.
        if (requestCode == RequestCodes.EDIT_POST_REQUEST_CODE && resultCode == ResultCodes.EDIT_POST_RESULT_CODE) {
            setResult(ResultCodes.HOME_PET_POST_RESULT_CODE)
            onBackPressed()
        }

        // Any result from the pet profile other than a user block must return an intent with
        // "pet_object". That pet replaces the post's pet and the screen is redrawn.
        if (requestCode == RequestCodes.PROFILE_REQUEST_CODE) {
            when (resultCode) {
                ResultCodes.USER_BLOCKED_RESULT_CODE -> {
                    setResult(ResultCodes.HOME_PET_POST_RESULT_CODE)
                    onBackPressed()
                }
                else -> {
                    val pet = data!!.getParcelableExtra<DPet>("pet_object") as DPet
                    dPetPost?.pet = pet
                    setData(dPetPost!!)
                }
            }
        }
        // A result code of 910 carries an "is_follow" boolean, which updates the user's follow
        // flag before redrawing. Other codes are ignored.
        if (requestCode == RequestCodes.USER_FOLLOW_REQUEST_CODE) {
            when (resultCode) {
                ResultCodes.USER_BLOCKED_RESULT_CODE -> {
                    setResult(ResultCodes.HOME_PET_POST_RESULT_CODE)
                    onBackPressed()
                }
                910 -> {
                    val bool = data!!.extras!!.getBoolean("is_follow")
                    dPetPost?.user?.amIFollower = bool
                    setData(dPetPost!!)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    @OnClick(
        R.id.ib_pet_likes_in_post,
        R.id.ib_pet_smile_file_in_post,
        R.id.ib_pet_photos_in_post,
        R.id.ib_plus_button_for_title_in_post,
        R.id.ib_plus_button_for_photos_in_post,
        R.id.iv_pet_post_image,
        R.id.ib_share_in_post
    )
    /**
     * One handler serves every bound view. The view id picks the action.
     */
    internal fun click(view: View) {
        when (view.id) {
            R.id.ib_plus_button_for_title_in_post -> {
                onFollowUser()
            }
            R.id.ib_plus_button_for_photos_in_post -> {
                onFollowPet()
            }
            R.id.ib_pet_likes_in_post -> {
                onToggleLikePet()
            }
            R.id.ib_share_in_post -> {
                onSharePet()
            }
            R.id.ib_pet_smile_file_in_post -> {
                navigateToFriends()
            }
            R.id.ib_pet_photos_in_post -> {
                if (dPetPost?.pet != null) {
                    val intent: Intent
                    // The owner sees their own pet profile screen. Anyone else sees the public
                    // one. Both return through PROFILE_REQUEST_CODE.
                    if (dPetPost?.ownerID != null && dPetPost?.ownerID == getLoggedUserID()) {
                        intent = Intent(this, MyPetProfileActivity::class.java)
                        intent.putExtra("pet_object", dPetPost?.pet)

                    } else {
                        intent = Intent(this, PetProfileActivity::class.java)
                        intent.putExtra("pet_object", dPetPost?.pet)
                    }
                    startActivityForResult(intent, RequestCodes.PROFILE_REQUEST_CODE)
                }
            }
            // Tapping the image opens the poster's profile. This needs the post, its user and the
            // user id to be non-null.
            R.id.iv_pet_post_image -> {
                val intent = Intent(this, UserProfileActivity::class.java)
                intent.putExtra("user_id",dPetPost!!.user!!.id!!)
                startActivityForResult(intent, RequestCodes.USER_FOLLOW_REQUEST_CODE)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun onToggleLikePet() {
        if (isNetworkStatusAvailable(this)) {
            // Like acts as a toggle. Whether the post ends up liked is decided by the server's
            // reply handled in observerLikePet.
            petPostViewModel.toggleLikePost(getLoggedUserID(), dPetPost?.id!!)
        } else showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
    }

    @SuppressLint("MissingPermission")
    private fun onSharePet() {
        if (isNetworkStatusAvailable(this)) {
            // Fetches the app link first. Only a successful reply reaches onAppUrl, which opens
            // the system share sheet.
            petPostViewModel.getAppUrl()
        } else showAlert("Alert", "Seems your network connection is not available.Let's try it again later.")
    }


    private fun onAppUrl(appUrl: String) {
        // A plain-text ACTION_SEND intent that carries only the app URL, not the post itself.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, appUrl)
            type = "text/plain"
        }
        startActivity(sendIntent)
    }

    override fun onDestroy() {
        // Accessing player here creates it if it was never used, and then releases it.
        player.releaseExoPlayer()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Playback stops before leaving, whatever the result.
        stopExoPlayer(player)
        if (isDataUpdated) {
            setResult(ResultCodes.HOME_PET_POST_RESULT_CODE, returnIntent)
        }
        super.onBackPressed()
    }

    override fun onResume() {
        // Runs on every resume, so the lazy player exists from the first onResume onward.
        restartExoPlayer(player)
        super.onResume()
    }

    override fun onPause() {
        pauseExoPlayer(player)
        super.onPause()
    }

    private fun downloadVideo(url: String) {
        // Saves into the external cache directory under a file name guessed from the URL. The
        // start, pause, cancel and progress listeners do nothing.
        PRDownloader.download(url, externalCacheDir.toString(),
            URLUtil.guessFileName(url, null, null))
            .build()
            .setOnStartOrResumeListener {
            }
            .setOnPauseListener {
            }
            .setOnCancelListener {
            }
            .setOnProgressListener {
            }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // Plays from the path given by getExoFileCachePath, the same helper setData
                    // uses to look for a cached copy. That path and the download location must
                    // agree.
                    playVideo(getExoFileCachePath(url, this@ViewPostActivity))
                }

                override fun onError(error: com.downloader.Error?) {
                    // The spinner shown for the video goes, and the user is told.
                    hideProgress()
                    showToast("The video could not be downloaded. Please try again later.", this@ViewPostActivity)
                }
            })
    }

    private fun playVideo(url: String) {
        // The path is always a local file, so playback reads from disk and not from the network.
        val uri = Uri.fromFile(File(url))
        val mediaDataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            this, Util.getUserAgent(this, "PNut"))
        val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
            .createMediaSource(uri)
        // playWhenReady is set before prepare, so playback starts as soon as the media is
        // buffered.
        player.playWhenReady = true
        player.prepare(mediaSource)
        player_view_post.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        // Each call adds a new listener to the shared player. A listener hides the spinner
        // whenever the player reaches STATE_READY.
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    hideProgress()
                }
            }
        })

    }
}
