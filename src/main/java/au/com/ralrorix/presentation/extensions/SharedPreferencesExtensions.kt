/*
 * Wraps SharedPreferences with typed reads and writes, plus fixed-key helpers for the access
 * token, user id and full name. Every write commits its editor with apply(), so the change is
 * visible in memory at once and reaches disk asynchronously.
 */
package au.com.ralrorix.presentation.extensions

import android.content.SharedPreferences

/**
 * Inside this body, this.edit() resolves to the member method rather than this extension, so the
 * call does not recurse.
 */
inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = this.edit()
    operation(editor)
    editor.apply()
}

/**
 * A null value goes through putString, which removes the key. Any other type, such as Double,
 * throws.
 */
fun SharedPreferences.setValue(key: String, value: Any?) {
    when (value) {
        is String ,null -> edit { editor -> editor.putString(key, value as? String) }
        is Int -> edit { editor -> editor.putInt(key, value) }
        is Boolean -> edit { editor -> editor.putBoolean(key, value) }
        is Float -> edit { editor -> editor.putFloat(key, value) }
        is Long -> edit { editor -> editor.putLong(key, value) }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}

/**
 * The reified type argument picks the getter. For a missing key with no default, Int and Long give
 * -1, Float gives -1f, Boolean gives false and String gives null.
 */
inline fun <reified T : Any> SharedPreferences.get(key: String, defaultValue: T? = null): T? {
    return when (T::class){
        String::class -> getString(key, defaultValue as? String)
        Int::class -> getInt(key, (defaultValue as? Int) ?: -1)
        Boolean::class -> getBoolean(key, (defaultValue as? Boolean) ?: false)
        Float::class -> getFloat(key, (defaultValue as? Float) ?: -1f)
        Long::class -> getLong(key, (defaultValue as? Long) ?: -1)
        else -> throw UnsupportedOperationException("Not yet implemented")
    } as T
}

fun SharedPreferences.cleaAll(){
    val editor = this.edit()
    editor.clear().apply()
    editor.apply()
}

fun SharedPreferences.setToken(token: String?){
    val editor = this.edit()
    editor.putString("access_token",token)
    editor.apply()
}

/**
 * Returns an empty string, not null, when no token was stored.
 */
fun SharedPreferences.getToken():String?{
    return getString("access_token","")
}

/**
 * Gives zero when no id is stored.
 */
fun SharedPreferences.getUserID():Int{
    return getInt("user_id",0)
}

fun SharedPreferences.getUserFullName():String{
    return getString("full_name","")!!
}

fun SharedPreferences.setUserID(id:Int){
    val editor = this.edit()
    editor.putInt("user_id",id)
    editor.apply()
}

fun SharedPreferences.setUserFullName(fullName: String){
    val editor = this.edit()
    editor.putString("full_name",fullName)
    editor.apply()
}
