// Stand-in for PRDownloader (not served here): the members this app calls, written for it.
package com.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** Timeouts in milliseconds. The database flag is kept but downloads are not resumed across runs. */
class PRDownloaderConfig private constructor(
    internal val isDatabaseEnabled: Boolean, internal val readTimeout: Int, internal val connectTimeout: Int
) {
    class Builder {
        private var databaseEnabled = false
        private var readTimeout = 20_000
        private var connectTimeout = 20_000
        fun setDatabaseEnabled(enabled: Boolean) = apply { databaseEnabled = enabled }
        fun setReadTimeout(millis: Int) = apply { readTimeout = millis }
        fun setConnectTimeout(millis: Int) = apply { connectTimeout = millis }
        fun build() = PRDownloaderConfig(databaseEnabled, readTimeout, connectTimeout)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

object PRDownloader {
    internal var config = PRDownloaderConfig.newBuilder().build()
        private set
    internal val ids = AtomicInteger()

    @JvmStatic
    fun initialize(context: Context, config: PRDownloaderConfig) {
        this.config = config
    }

    @JvmStatic
    fun download(url: String, dirPath: String, fileName: String) = DownloadRequestBuilder(url, dirPath, fileName)
}

class DownloadRequestBuilder internal constructor(
    private val url: String, private val dirPath: String, private val fileName: String
) {
    fun build() = DownloadRequest(url, dirPath, fileName)
}

/**
 * One download. start() fetches [url] on a background thread into dirPath/fileName (through
 * fileName.temp, renamed when complete). Every listener is called on the main thread.
 */
class DownloadRequest internal constructor(
    private val url: String, private val dirPath: String, private val fileName: String
) {
    private val main = Handler(Looper.getMainLooper())
    private var onStartOrResume: OnStartOrResumeListener? = null
    private var onPause: OnPauseListener? = null
    private var onCancel: OnCancelListener? = null
    private var onProgress: OnProgressListener? = null
    fun setOnStartOrResumeListener(l: OnStartOrResumeListener) = apply { onStartOrResume = l }
    /** Kept; this stand-in never pauses. */
    fun setOnPauseListener(l: OnPauseListener) = apply { onPause = l }
    /** Kept; this stand-in never cancels. */
    fun setOnCancelListener(l: OnCancelListener) = apply { onCancel = l }
    fun setOnProgressListener(l: OnProgressListener) = apply { onProgress = l }

    /** Starts the download and returns its id. */
    fun start(listener: OnDownloadListener): Int {
        val downloadId = PRDownloader.ids.incrementAndGet()
        val config = PRDownloader.config
        thread(name = "download-$downloadId", isDaemon = true) {
            val error = try {
                fetch(config)
                null
            } catch (e: ServerError) {
                Error(isServerError = true, responseCode = e.code, message = e.message)
            } catch (e: IOException) {
                Error(isConnectionError = true, message = e.toString(), connectionException = e)
            } catch (e: Exception) {
                Error(message = e.toString(), connectionException = e)
            }
            main.post { if (error == null) listener.onDownloadComplete() else listener.onError(error) }
        }
        return downloadId
    }

    private class ServerError(val code: Int, message: String) : IOException(message)

    private fun fetch(config: PRDownloaderConfig) {
        main.post { onStartOrResume?.onStartOrResume() }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = config.connectTimeout
            connection.readTimeout = config.readTimeout
            val code = connection.responseCode
            if (code !in 200..299) throw ServerError(code, "HTTP $code ${connection.responseMessage ?: ""}".trim())
            val total = connection.getHeaderField("Content-Length")?.toLongOrNull() ?: -1L
            val dir = File(dirPath).apply { mkdirs() }
            val temp = File(dir, "$fileName.temp")
            var done = 0L
            var lastReport = 0L
            try {
                connection.inputStream.use { input ->
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            val now = System.currentTimeMillis()
                            if (now - lastReport >= 100) {
                                lastReport = now
                                reportProgress(done, total)
                            }
                        }
                    }
                }
                if (total >= 0 && done != total) throw IOException("Connection closed after $done of $total bytes")
            } catch (e: Exception) {
                temp.delete()
                throw e
            }
            reportProgress(done, total)
            val target = File(dir, fileName)
            if (target.exists()) target.delete()
            if (!temp.renameTo(target)) throw IOException("Cannot rename $temp to $target")
        } finally {
            connection.disconnect()
        }
    }

    private fun reportProgress(current: Long, total: Long) {
        val progress = Progress(current, total)
        main.post { onProgress?.onProgress(progress) }
    }
}

/** Bytes received so far; totalBytes is -1 when the server sends no length. */
class Progress(val currentBytes: Long, val totalBytes: Long) {
    override fun toString() = "Progress(currentBytes=$currentBytes, totalBytes=$totalBytes)"
}

/** What went wrong: an HTTP status outside 2xx (server error) or a failed connection or read. */
class Error(
    val isServerError: Boolean = false,
    val isConnectionError: Boolean = false,
    val responseCode: Int = 0,
    val message: String? = null,
    val connectionException: Throwable? = null
) {
    override fun toString() =
        "Error(isServerError=$isServerError, isConnectionError=$isConnectionError, responseCode=$responseCode, message=$message)"
}

fun interface OnStartOrResumeListener {
    fun onStartOrResume()
}

fun interface OnPauseListener {
    fun onPause()
}

fun interface OnCancelListener {
    fun onCancel()
}

fun interface OnProgressListener {
    fun onProgress(progress: Progress)
}

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error?)
}
