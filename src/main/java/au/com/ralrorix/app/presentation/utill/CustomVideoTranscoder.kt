/*
 * Re-encodes a video from a source URI to a file path, shrinking the picture and downmixing audio
 * to mono. It relays the transcoding library's callbacks to a listener the caller supplies.
 * Callers set the paths and listener on the Builder, call build with a Context, then call start.
 * Construction fails at once if either path is missing. The listener is optional, so every relay
 * is a null-checked call.
 */
package au.com.ralrorix.app.presentation.utill

import android.content.Context
import android.net.Uri
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy

class CustomVideoTranscoder private constructor(
    private val context: Context,
    private val filePath: String?,
    private val sourcePath: String?,
    private val listener: TranscodeListener?
) {

    interface TranscodeListener {
        fun onStarted()
        fun onProgress(p: Double)
        fun onCompleted(code: Int)
        fun onFailed(message: String?)
        fun onCanceled()
    }

    /**
     * Setters return the builder itself so calls can be chained; nothing is checked until build
     * runs the constructor.
     */
    data class Builder(
        private var filePath: String? = null,
        private var sourcePath: String? = null,
        private var listener: TranscodeListener? = null
    ) {

        fun setFilePath(filePath: String) = apply { this.filePath = filePath }

        fun setSourcePath(sourcePath: String) = apply { this.sourcePath = sourcePath }

        fun setListener(listener: TranscodeListener) = apply { this.listener = listener }

        fun build(context: Context) = CustomVideoTranscoder(
            context,
            filePath,
            sourcePath,
            listener
        )
    }

    init {
        // Rejecting null paths here is what lets start use filePath!! without its own null check.
        if (filePath == null || sourcePath == null) {
            throw IllegalArgumentException("path values required")
        }
    }

    fun start() {
        // Fires before the transcoder is set up, so listeners see onStarted even if setup then
        // throws.
        listener?.onStarted()

        val srcUri = Uri.parse(sourcePath)
        val audioStrategy = DefaultAudioStrategy.builder()
            .channels(1)
            .build()
        // Scales the output frame to 0.6 of the source size, e.g. 1920x1080 becomes about
        // 1152x648.
        val videoStrategy: DefaultVideoStrategy =
            DefaultVideoStrategy.fraction(0.6f).build()

        Transcoder.into(filePath!!)
            .addDataSource(context, srcUri)
            .setVideoTrackStrategy(videoStrategy)
            .setAudioTrackStrategy(audioStrategy)
            .setListener(object : TranscoderListener {
                override fun onTranscodeProgress(progress: Double) {
                    // The library reports progress from 0 to 1, and multiplying gives a
                    // percentage, e.g. 0.42 becomes 42.0.
                    listener?.onProgress(progress * 100)
                }

                override fun onTranscodeCompleted(successCode: Int) {
                    listener?.onCompleted(successCode)
                }

                override fun onTranscodeCanceled() {
                    listener?.onCanceled()
                }

                override fun onTranscodeFailed(exception: Throwable) {
                    // Only the message is passed on, and it may be null.
                    listener?.onFailed(exception.message)
                }

            }).transcode()
    }
}
