// Stand-in for firebase-database (not served): the members the chat code calls. The data lives in
// the backend stand-in's JSON tree (GET/PUT/DELETE <base_url>db/<path>), so every app instance that
// talks to the same backend sees the same data; listeners long-poll it for changes.
package com.google.firebase.database

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** The entry point: references into the database at the backend's `db/` address. */
class FirebaseDatabase private constructor(internal val baseUrl: String) {

    fun getReference(): DatabaseReference = DatabaseReference(this, "")

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, clean(path))

    internal val mainHandler = Handler(Looper.getMainLooper())

    /** Writes go out one at a time, in the order they were made. */
    internal fun write(path: String, value: JsonElement?) = writer.execute {
        try {
            request(if (value == null || value is JsonNull) "DELETE" else "PUT", path, null, value?.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** One read of [path]; with [after] the server holds the answer until the data is newer than that version. */
    internal fun read(path: String, after: Long?): Pair<Long, JsonElement> {
        val o = JsonParser.parseString(request("GET", path, after, null)).asJsonObject
        return o.get("version").asLong to (o.get("value") ?: JsonNull.INSTANCE)
    }

    private fun request(method: String, path: String, after: Long?, body: String?): String {
        val c = URL(baseUrl + path + (if (after != null) "?after=$after" else "")).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.connectTimeout = 5000
        c.readTimeout = 30000
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        try {
            if (c.responseCode >= 300) throw java.io.IOException("HTTP ${c.responseCode} for $method $path")
            return c.inputStream.bufferedReader().use { it.readText() }
        } finally {
            c.disconnect()
        }
    }

    companion object {
        private val writer = Executors.newSingleThreadExecutor { r -> Thread(r, "database-write").apply { isDaemon = true } }
        private var instance: FirebaseDatabase? = null

        internal fun clean(path: String) = path.split('/').filter { it.isNotEmpty() }.joinToString("/")

        /** The database of the app's `base_url` setting. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseDatabase = instance ?: run {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            val base = app.getString(app.resources.getIdentifier("base_url", "string", app.packageName))
            FirebaseDatabase(base + "db/").also { instance = it }
        }
    }
}
