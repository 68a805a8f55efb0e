/*
 * Wraps common SimpleExoPlayer lifecycle actions so each one logs and swallows any exception
 * instead of crashing the caller. It also builds a cache file path from a media URL. The top-level
 * overloads take the player or URL as a plain argument.
 */
package au.com.ralrorix.app.presentation.utill

import android.content.Context
import android.webkit.URLUtil
import com.google.android.exoplayer2.SimpleExoPlayer

fun SimpleExoPlayer.stopExoPlayer() {
    try {
        this.playWhenReady = false
        this.stop()
        // Rewinds after stopping so a later start plays from the beginning.
        this.seekTo(0)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun SimpleExoPlayer.pauseExoPlayer() {
    try {
        this.playWhenReady = false
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun SimpleExoPlayer.restartExoPlayer() {
    try {
        this.playWhenReady = true
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun SimpleExoPlayer.releaseExoPlayer() {
    try {
        this.playWhenReady = false
        this.stop()
        // After release the player cannot be reused, and a new instance is needed.
        this.release()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun String.getExoFileCachePath(mContext: Context): String {
    // The file name is guessed from the URL, so two URLs ending in the same name map to the same
    // path.
    return mContext.externalCacheDir.toString() + "/" + URLUtil.guessFileName(this, null, null)
}

/** The forms the post screen calls: the player or URL passed as the first argument. */
@JvmName("stopExoPlayerOf") fun stopExoPlayer(player: SimpleExoPlayer) = player.stopExoPlayer()

/**
 * Each plain overload needs its own JvmName, because it would otherwise compile to the same JVM
 * signature as the matching extension function.
 */
@JvmName("pauseExoPlayerOf") fun pauseExoPlayer(player: SimpleExoPlayer) = player.pauseExoPlayer()

@JvmName("restartExoPlayerOf") fun restartExoPlayer(player: SimpleExoPlayer) = player.restartExoPlayer()

@JvmName("getExoFileCachePathOf") fun getExoFileCachePath(url: String, mContext: Context) = url.getExoFileCachePath(mContext)
