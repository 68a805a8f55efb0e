/*
 * Lets the user cut a 3–5 second clip from a picked video and returns the saved clip's path to the
 * caller. The content Uri arrives in the "video_url_extra" extra and is resolved to a file path.
 * That path feeds a looping ExoPlayer preview clipped to the current range, and also the trimmer
 * strip, whose callbacks write the shared startMillis/endMillis. On Done, Mp4Composer writes the
 * range to the cache at 60% of the source frame size, with Transcoder as the path taken on
 * failure. Outputs of 2 MB or more get a further CustomVideoTranscoder pass before the result code
 * and "video_url_trimmed" path are set and the activity finishes.
 */
package au.com.ralrorix.app.presentation.utill

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View

import au.com.ralrorix.app.R
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.makeInvisible
import au.com.ralrorix.presentation.extensions.makeVisible
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.toastLong

import com.daasuu.mp4compose.VideoFormatMimeType
import com.daasuu.mp4compose.composer.Mp4Composer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.source.ClipDataSource
import com.otaliastudios.transcoder.source.UriDataSource
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategies

import idv.luchafang.videotrimmer.VideoTrimmerView

import kotlinx.android.synthetic.main.activity_video_trimmer.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class VideoTrimmerActivity : BaseActivity(), VideoTrimmerView.OnSelectedRangeChangedListener {


    /**
     * Created on first use; that first use also attaches it to playerView, and REPEAT_MODE_ONE
     * makes the selected clip loop in the preview.
     */
    private val player: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            playerView.player = this
        }
    }
    private val dataSourceFactory: DataSource.Factory by lazy {
        DefaultDataSourceFactory(this, "VideoTrimmer")
    }
    /**
     * Selected range in milliseconds. init sets it for short videos, onSelectRangeEnd sets it
     * after each drag, and every save path reads it.
     */
    var startMillis:Long?=null
    var endMillis:Long?=null
    /**
     * Filesystem path read from the MediaStore DATA column; empty means the Uri could not be
     * resolved.
     */
    var videoPath = ""
    private var TAG = "VideoTrimmerActivity"
    /**
     * The layout must be set before setToolbar and init, because init touches views such as
     * videoTrimmerView and btn_done_trimming.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)
        setToolbar()
        init()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


    }

    private fun setToolbar() {
        supportActionBar?.setActionBar(
            this,
            getString(R.string.title_video_trimmer),
            isArrowVisible = true,
            isTitleVisible = true
        )
    }

    @SuppressLint("SimpleDateFormat")
    private fun init() {

        // The spinner is hidden once the player first reports STATE_READY in playVideo, or on the
        // unresolved-path exit below.
        showProgress()
        videoPath =
            getRealPathFromMediaData(Uri.parse(intent.extras?.getString("video_url_extra")))
        // A video whose file path cannot be found cannot be trimmed: the user is told and picks
        // another.
        if (videoPath.isEmpty()) {
            hideProgress()
            toastLong("This video cannot be opened. Please choose another one")
            finish()
            return
        }
        // The Uri is kept as well as the path because the Transcoder fallback reads the video
        // through the content resolver rather than the file.
        val videoPathUri = Uri.parse(intent.extras?.getString("video_url_extra"))
        val videoDuration = getVideoDuration(videoPath)

        // Videos shorter than the trimmer's 3000 ms minimum are taken whole. For example, a 2500
        // ms video gives the range 0..2500, shows "2 Seconds Selected" and hides the trimmer.
        if (videoDuration < 3007) {
            startMillis=0
            endMillis=videoDuration

            showDuration(startMillis!!, endMillis!!)
            playVideo(videoPath, startMillis!!, endMillis!!)
            videoTrimmerView.visibility = View.GONE
        }

        // Handler() binds to the main looper here, so displayTrimmerView runs 100 ms after
        // onCreate returns.
        Handler().postDelayed({
            displayTrimmerView(videoPath)
        }, 100)



        btn_done_trimming.setOnClickListener {

            // Both the trimmed file and any compressed copy are written to this cache subfolder.
            val editDirectory = File("$externalCacheDir/edit")
            if (!editDirectory.exists()) {
                editDirectory.mkdirs()
            }

            // The name is a timestamp to the second followed by "trimmed.mp4".
            val tempPath =
                "$externalCacheDir/edit/" + SimpleDateFormat("yyyyMM_dd-HHmmss").format(Date()) + "trimmed.mp4"
            // Pauses the preview so it does not keep playing while the file is written.
            player.playWhenReady = false

            Mp4Composer(videoPath, tempPath)

                .size(getWidth(), getHeight())
                .videoFormatMimeType(VideoFormatMimeType.MPEG4)
                .trim(startMillis!!, endMillis!!)
                .listener(object : Mp4Composer.Listener {
                    // Progress arrives as a 0–1 fraction on a worker thread and is scaled to a
                    // percentage on the UI thread; 0.42 shows as 42.
                    override fun onProgress(progress: Double) {
                        runOnUiThread() {
                            saving_progress.makeVisible()
                            saving_progress.setProgress((progress * 100).toInt())
                        }
                    }

                    override fun onCurrentWrittenVideoTime(timeUs: Long) {

                    }

                    override fun onCompleted() {
                        runOnUiThread() {
                            saving_progress.setProgress(100)
                            saving_progress.makeInvisible()
                        }
                        // Outputs of 2 MB or more get another compression pass. Smaller ones are
                        // returned directly.
                        if (isLargeFile(tempPath)) {
                            compressTrimmedVideo(tempPath)
                        } else {
                            val intent = Intent()
                            intent.putExtra("video_url_trimmed", tempPath)
                            setResult(ResultCodes.VIDEO_TRIMMER_RESULT_CODE, intent)
                            finish()
                        }

                    }

                    override fun onCanceled() {}

                    // The fallback trims the same range through the Transcoder library, started
                    // from the UI thread.
                    override fun onFailed(exception: Exception?) {
                        // Fall back to the transcoder when composing fails
                        runOnUiThread() {
                            saving_progress.setProgress(100)
                            transcodeVideo(videoPathUri, tempPath)
                            saving_progress.makeInvisible()
                        }
                    }
                }).start()

        }
    }

    /**
     * ClipDataSource takes microseconds, so 1500 ms becomes 1,500,000 µs. The output is scaled
     * with the 360x480 strategy and overwrites tempPath. Completion follows the same 2 MB rule as
     * the composer path.
     */
    fun transcodeVideo(videoPathUri: Uri, tempPath: String) {
        Transcoder.into(tempPath)
            .addDataSource(
                ClipDataSource(
                    UriDataSource(this, videoPathUri),
                    TimeUnit.MILLISECONDS.toMicros(startMillis!!),
                    TimeUnit.MILLISECONDS.toMicros(endMillis!!)
                )
            )
            .setListener(object : TranscoderListener {
                override fun onTranscodeProgress(progress: Double) {
                    runOnUiThread() {
                        saving_progress.makeVisible()
                        saving_progress.setProgress((progress * 100).toInt())
                    }
                }

                override fun onTranscodeCompleted(successCode: Int) {
                    runOnUiThread() {
                        saving_progress.setProgress(100)
                        saving_progress.makeInvisible()
                    }
                    if(isLargeFile(tempPath)){
                        compressTrimmedVideo(tempPath)
                    }
                    else{
                        val intent = Intent()
                        intent.putExtra("video_url_trimmed", tempPath)
                        setResult(ResultCodes.VIDEO_TRIMMER_RESULT_CODE, intent)
                        finish()
                    }

                }

                override fun onTranscodeCanceled() {

                }

                // On failure only a toast is shown; the activity stays open so the user can press
                // Done again.
                override fun onTranscodeFailed(exception: Throwable) {
                    runOnUiThread { showTrimFailed() }
                }
            }).setVideoTrackStrategy(DefaultVideoStrategies.for360x480()).transcode()
    }

    /**
     * 60% of the decoded frame's width; a 1920-pixel-wide frame gives 1152. Each call decodes a
     * frame through getFrame.
     */
    fun getWidth(): Int {
        return (getFrame().width * 0.6).toInt()
    }
    fun getHeight(): Int {
        return (getFrame().height * 0.6).toInt()
    }

    /**
     * Writes a second file ending in "com_trimmed.mp4" next to the trimmed one. Its progress value
     * is shown as an integer without the ×100 scaling used in the other listeners.
     */
    fun compressTrimmedVideo(tempPath:String){
        val tempComPath =
            "$externalCacheDir/edit/" + SimpleDateFormat("yyyyMM_dd-HHmmss").format(Date()) + "com_trimmed.mp4"
        val videoTranscoder =
            CustomVideoTranscoder.Builder().setFilePath(tempComPath).setSourcePath(tempPath)
                .setListener(object : CustomVideoTranscoder.TranscodeListener {
                    override fun onStarted() {
                        runOnUiThread {
                            saving_progress.makeVisible()
                            saving_progress.setProgress(0);
                        }
                    }

                    override fun onProgress(progress: Double) {

                        runOnUiThread {
                            saving_progress.makeVisible()
                            saving_progress.setProgress(progress.toInt())
                        }
                    }


                    // The result points at the compressed copy, not the intermediate trimmed file.
                    override fun onCompleted(successCode: Int) {
                        val intent = Intent()
                        intent.putExtra("video_url_trimmed", tempComPath)
                        setResult(ResultCodes.VIDEO_TRIMMER_RESULT_CODE, intent)
                        finish()
                    }

                    override fun onCanceled() {
                    }

                    override fun onFailed(message: String?) {
                        runOnUiThread { showTrimFailed() }
                    }
                }).build(this)
        videoTranscoder.start()

    }
    /** A failed transcode or compression pass drops the progress bar and tells the user to try again. */
    private fun showTrimFailed() {
        saving_progress.setProgress(100)
        toastLong("Trim Failed. Please Try Again")
        saving_progress.makeInvisible()
    }

    /**
     * Limits the selectable window to 3–5 seconds and shows 8 thumbnails across it. Range
     * callbacks come back to this activity.
     */
    private fun displayTrimmerView(path: String) {
        videoTrimmerView.setVideo(File(path))
            .setMaxDuration(5_000)
            .setMinDuration(3_000)
            .setFrameCountInWindow(8)
            .setOnSelectedRangeChangedListener(this)
            .show()
    }



    /**
     * Uses integer division by 1024: 2,097,152 bytes is 2048 KB and counts as large, while
     * 2,097,151 bytes is 2047 KB and does not. A missing file has length 0, so it counts as small.
     */
    fun isLargeFile(tempPath: String): Boolean {
        val file = File(tempPath)
        val fileSizeKB = file.length() / 1024

        //Limit 2MB i.e 2*1024 KB
        if (fileSizeKB >= (2 * 1024)) {
            return true
        } else {
            return false
        }
    }

    /**
     * Each call prepares a fresh source clipped to the given range, replacing what the player had.
     * ClippingMediaSource takes microseconds, so the milliseconds are multiplied by 1000.
     */
    private fun playVideo(path: String, startMillis: Long, endMillis: Long) {
        if (path.isEmpty()) {
            return
        }
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(path))
        val mediaSource = ClippingMediaSource(
            videoSource,
            startMillis * 1000, //ms -> μs
            endMillis * 1000
        )
        player.playWhenReady = true
        player.prepare(mediaSource)
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    hideProgress()
                }
            }
        })
    }

    /**
     * Playback pauses while the user drags the range handles.
     */
    override fun onSelectRangeStart() {
        player.playWhenReady = false
    }

    /**
     * Only updates the label during a drag; the stored range and the preview change in
     * onSelectRangeEnd.
     */
    override fun onSelectRange(startMillis: Long, endMillis: Long) {
        showDuration(startMillis, endMillis)
    }

    /**
     * Stores the final range for the save paths and restarts the preview on the new clip.
     */
    override fun onSelectRangeEnd(startMillis: Long, endMillis: Long) {
        showDuration(startMillis, endMillis)
        this.startMillis=startMillis
        this.endMillis=endMillis
        playVideo(videoPath, startMillis, endMillis)
    }


    /**
     * Integer division truncates, so 4999 ms shows "4 Seconds Selected".
     */
    private fun showDuration(startMillis: Long, endMillis: Long) {
        val duration = (endMillis - startMillis) / 1000

        durationView.text = ("$duration Seconds Selected")
    }


    override fun onPause() {
        super.onPause()
        // Stops playback when the activity leaves the foreground.
        player.playWhenReady = false
    }

    override fun onDestroy() {
        player.releaseExoPlayer()
        super.onDestroy()
    }

    /**
     * Returns "" for a null Uri, or one whose provider has no DATA column or no row.
     */
    private fun getRealPathFromMediaData(data: Uri?): String {
        if (data != null) {
            // The Audio DATA column name is used for the query.
            val cursor = contentResolver.query(data, arrayOf(MediaStore.Audio.Media.DATA), null, null, null)

            try {
                val columnIndex = cursor!!.getColumnIndex(MediaStore.Audio.Media.DATA);
                if (columnIndex < 0 || !cursor.moveToFirst()) return ""
                return cursor.getString(columnIndex) ?: "";
            } finally {
                cursor!!.close()
            }
        }
        return ""
    }

    /**
     * METADATA_KEY_DURATION is returned as a string of milliseconds and parsed to Long. The
     * retriever is released before the value is returned.
     */
    private fun getVideoDuration(path: String): Long {
        val videoMetaData = MediaMetadataRetriever()
        videoMetaData.setDataSource(path)
        val duration =
            videoMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
        videoMetaData.release()

        return duration
    }

    /**
     * Decodes a representative frame of videoPath; callers use only its dimensions.
     */
    private fun getFrame():Bitmap
    {
        val bitmap: Bitmap;

        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(videoPath)

        bitmap = mediaMetadataRetriever.frameAtTime
        mediaMetadataRetriever.release()
        return bitmap
    }

    /**
     * Registers the file in the external video MediaStore by its raw "_data" path. It then
     * broadcasts a media-scanner intent for the same file Uri.
     */
    fun exportMp4ToGallery(filePath: String) {
        val values = ContentValues(2)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put("_data", filePath)
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)

        // Broadcast an intent to indicate that a new file is available
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath))
        sendBroadcast(intent)
    }



}
