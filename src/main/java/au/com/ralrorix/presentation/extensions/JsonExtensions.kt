/*
 * Serializes any object to JSON with a new default Gson on each call.
 */
package au.com.ralrorix.presentation.extensions

import com.google.gson.Gson

fun Any.toJsonString(): String = Gson().toJson(this)
