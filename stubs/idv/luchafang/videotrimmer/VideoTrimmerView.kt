// Stand-in for VideoTrimmerView (not served here): the members this app calls, written for it.
package idv.luchafang.videotrimmer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import java.io.File
import kotlin.concurrent.thread

/**
 * The whole video spans the view's width as a row of frames. A window of maxDuration (or the whole
 * video, if shorter) is dragged along it; the part outside it is dimmed. The listener is called on
 * the main thread: once with the initial range when show() has read the video, then on each drag.
 */
class VideoTrimmerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnSelectedRangeChangedListener {
        fun onSelectRangeStart()
        fun onSelectRange(startMillis: Long, endMillis: Long)
        fun onSelectRangeEnd(startMillis: Long, endMillis: Long)
    }

    private var video: File? = null
    private var maxDuration = 0L
    private var minDuration = 0L
    private var frameCount = 8
    private var listener: OnSelectedRangeChangedListener? = null
    private val frames = LinearLayout(context)
    private val main = Handler(Looper.getMainLooper())
    private val dimPaint = Paint().apply { color = 0x99000000.toInt() }
    private val borderPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private var durationMs = 0L
    private var startMs = 0L
    private var downX = 0f
    private var downStartMs = 0L

    init {
        addView(frames, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    fun setVideo(file: File) = apply { video = file }
    fun setMaxDuration(millis: Long) = apply { maxDuration = millis }
    /** Kept only: the window always has maxDuration (or the whole video, if shorter). */
    fun setMinDuration(millis: Long) = apply { minDuration = millis }
    fun setFrameCountInWindow(count: Int) = apply { frameCount = maxOf(1, count) }
    fun setOnSelectedRangeChangedListener(l: OnSelectedRangeChangedListener) = apply { listener = l }

    /** Reads the video's duration now and its frames on a background thread. */
    fun show() {
        val path = video?.absolutePath ?: return
        durationMs = readDuration(path)
        startMs = 0
        frames.removeAllViews()
        val views = List(frameCount) {
            ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                .also { frames.addView(it, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
        }
        invalidate()
        listener?.onSelectRangeEnd(startMs, endMs())
        if (durationMs <= 0) return
        val count = frameCount
        val duration = durationMs
        thread(name = "trimmer-frames", isDaemon = true) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                for (i in 0 until count) {
                    val timeUs = duration * 1000 * (2 * i + 1) / (2 * count)
                    val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                    val small = scaleDown(frame, 160)
                    main.post { views[i].setImageBitmap(small) }
                }
            } catch (e: Exception) {
                // Frames are decoration only; the range still works without them.
            } finally {
                retriever.release()
            }
        }
    }

    private fun readDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    private fun scaleDown(bitmap: Bitmap, maxSide: Int): Bitmap {
        val scale = maxSide.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }

    private fun endMs() = startMs + windowMs()

    private fun windowMs() = if (maxDuration > 0) minOf(durationMs, maxDuration) else durationMs

    private fun xOf(ms: Long) = if (durationMs > 0) width * ms.toFloat() / durationMs else 0f

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (durationMs <= 0) return
        val left = xOf(startMs)
        val right = xOf(endMs())
        canvas.drawRect(0f, 0f, left, height.toFloat(), dimPaint)
        canvas.drawRect(right, 0f, width.toFloat(), height.toFloat(), dimPaint)
        val half = borderPaint.strokeWidth / 2
        canvas.drawRect(left + half, half, right - half, height - half, borderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (durationMs <= 0 || width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downStartMs = startMs
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onSelectRangeStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // Only the whole window slides here and its length stays fixed, unlike the
                // library, whose left and right bars can each be dragged to resize the range
                // between the minimum and maximum durations.
                val deltaMs = ((event.x - downX) * durationMs / width).toLong()
                val moved = (downStartMs + deltaMs).coerceIn(0L, durationMs - windowMs())
                if (moved != startMs) {
                    startMs = moved
                    invalidate()
                    listener?.onSelectRange(startMs, endMs())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onSelectRangeEnd(startMs, endMs())
            }
        }
        return true
    }
}
