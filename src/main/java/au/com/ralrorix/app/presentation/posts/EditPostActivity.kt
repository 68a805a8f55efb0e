/*
 * Lets the user edit the caption of an existing pet post passed in through the intent, and shows
 * the post's media above the caption field. Video posts play through a lazily built, looping
 * ExoPlayer that prefers a cached local file over the remote URL. Other posts load their image
 * URL. The update button validates the caption, checks the network and hands the post id and
 * trimmed caption to the view model, whose live data then drives the progress, success and error
 * handling. On success the activity sets its result code and leaves through the same back path
 * that stops the player, while the lifecycle callbacks pause, restart and release the player.
 */
package au.com.ralrorix.app.presentation.posts

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.webkit.URLUtil
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DPetPost
import au.com.ralrorix.app.presentation.utill.getExoFileCachePath
import au.com.ralrorix.app.presentation.utill.pauseExoPlayer
import au.com.ralrorix.app.presentation.utill.releaseExoPlayer
import au.com.ralrorix.app.presentation.utill.restartExoPlayer
import au.com.ralrorix.app.presentation.utill.stopExoPlayer
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.getStringTrim
import au.com.ralrorix.presentation.extensions.validate
import au.com.ralrorix.presentation.extensions.loadImage
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.makeGone
import au.com.ralrorix.presentation.extensions.makeVisible
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showToast
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.io.File
import kotlinx.android.synthetic.main.activity_edit_post.*
import org.koin.androidx.viewmodel.ext.android.viewModelByClass

class EditPostActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filled only from the intent extra in init; when it stays null, no media is shown and the
     * caption field starts as laid out.
     */
    private var petPost: DPetPost? = null
    private val viewModel: PetPostViewModel by viewModelByClass(PetPostViewModel::class)
    /**
     * Built on first access, which also attaches it to the layout's player view and sets looping.
     * Because onResume touches it, it is created for image posts too, attached to the hidden view.
     */
    private val player: SimpleExoPlayer by lazy {
        val p = SimpleExoPlayer.Builder(this).build()
        p.setRepeatMode(Player.REPEAT_MODE_ALL)
        val playerView = findViewById<PlayerView>(R.id.playerView_edit_post)
        playerView.player = p
        return@lazy p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_post)
        setToolbar()
        init()
    }

    private fun setToolbar() {
        supportActionBar?.setActionBar(this,getString(R.string.title_edit_post),true,true)
    }

    private fun init() {
        // Tied to this activity's lifecycle, so update results reach observerUpdatePost only while
        // the activity is started.
        viewModel.updatePostLiveData.observe(this, { observerUpdatePost(it) })

        if (intent.hasExtra("pet_post_object")) petPost =
            intent.getParcelableExtra<DPetPost>("pet_post_object")

        // Type 1 is a video post, anything else is shown as an image
        if (petPost?.type == 1) {
            // A video post with a null or empty URL plays nothing, but the player view is still
            // shown instead of the image.
            if (petPost?.mediaUrl?.isNotEmpty() == true) {
                // The file the post screen cached is played, or else the video at its URL.
                if (File(getExoFileCachePath(petPost?.mediaUrl!!,this)).exists())playVideo(getExoFileCachePath(
                    petPost?.mediaUrl!!,this))
                else playVideo(petPost?.mediaUrl!!)
            }
            iv_image_post_view.makeGone()
            playerView_edit_post.makeVisible()
        } else if (petPost?.mediaUrl != null) {
            iv_image_post_view.loadImage(petPost?.mediaUrl!!,0)
            iv_image_post_view.makeVisible()
            playerView_edit_post.makeGone()
        }

        if (petPost?.caption?.isNotEmpty() == true) {
            et_edit_caption.setText(petPost?.caption)
        }

        btn_update_post.setOnClickListener(this)
    }

    private fun playVideo(filePath: String) {
        // Plays a local cached file, or a remote URL.
        val uri = if (URLUtil.isNetworkUrl(filePath)) Uri.parse(filePath) else Uri.fromFile(File(filePath))
        // DefaultDataSourceFactory handles both file and http(s) URIs, so one factory serves
        // either branch of the URI choice above.
        val mediaDataSourceFactory: DataSource.Factory =DefaultDataSourceFactory(this,
            Util.getUserAgent(this, "PNut"))
        val mediaSource: MediaSource =
            ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri)
        // Set before prepare so playback starts as soon as the source is ready, and the repeat
        // mode set in the lazy builder makes it loop.
        player.playWhenReady = true
        player.prepare(mediaSource)
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            }
        })
    }


    /**
     * Suppresses lint's permission warning for the network status check below.
     */
    @SuppressLint("MissingPermission")
    private fun updatePost() {

        // Validation runs first, so an empty caption shows the field error rather than the network
        // alert.
        if (isValidated()) {
            if (isNetworkStatusAvailable(this)) {
                // The post id must be non-null at this point; the caption is sent trimmed, so
                // surrounding spaces are dropped.
                viewModel.updatePost(petPost?.id!!, et_edit_caption.getStringTrim())
            } else showAlert(
                this, "Alert",
                "Seems your network connection is not available." + "Let's try it again later."
            )
        }
    }

    private fun isValidated(): Boolean {
        // Passes the caption-required message with a non-empty check; the Boolean it returns
        // decides whether updatePost goes on.
        return et_edit_caption.validate(getString(R.string.error_caption_required)) {
            it.isNotEmpty()
        }
    }

    private fun observerUpdatePost(postResource: Resource<DPetPost>) {
        when (postResource.state) {
            ResourceState.LOADING -> {
                showProgress()
            }
            ResourceState.SUCCESS -> {
                hideProgress()
                showToast("Post updated successfully",this)
                // The result code is set before leaving so the calling screen receives it, and
                // going through onBackPressed also stops the player.
                setResult(ResultCodes.EDIT_POST_RESULT_CODE)
                onBackPressed()

            }
            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", postResource.message.toString())
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu comes from the core module's resources, not this app module's R.
        menuInflater.inflate(au.com.ralrorix.R.menu.menu_empty, menu)
        return true
    }

    override fun onClick(v: View?) {
        // Only the update button is wired to this listener; any other id falls through and does
        // nothing.
        when (v?.id) {
            R.id.btn_update_post -> {
                updatePost()
            }
        }
    }

    override fun onDestroy() {
        // Runs for every post type, since the lazy player has already been built by onResume.
        player.releaseExoPlayer()
        super.onDestroy()
    }

    override fun onBackPressed() {
        stopExoPlayer(player)
        super.onBackPressed()
    }

    override fun onResume() {
        // On the first resume of an image post, this access is what builds the lazy player.
        restartExoPlayer(player)
        super.onResume()
    }

    override fun onPause() {
        pauseExoPlayer(player)
        super.onPause()
    }
}
