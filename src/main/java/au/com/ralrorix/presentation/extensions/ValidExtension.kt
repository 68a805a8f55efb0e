/*
 * String checks for form input: email and phone against Android's Patterns, a password by length
 * alone, and exact equality.
 */
package au.com.ralrorix.presentation.extensions

/**
 * Emptiness is tested before trimming, so whitespace-only input reaches the matcher and fails
 * there.
 */
fun String.isValidEmail(): Boolean {
    return this.isNotEmpty() &&
            android.util.Patterns.EMAIL_ADDRESS.matcher(this.trim()).matches()
}

fun String.isValidPhone(): Boolean {
    return this.isNotEmpty() &&
            android.util.Patterns.PHONE.matcher(this.trim()).matches()
}

/**
 * Six characters pass and five fail.
 */
fun String.isValidPassword(): Boolean {
    var value = false
    try {
        value = this.length >= 6
    }catch (exception: java.lang.Exception){
        exception.printStackTrace()
    }
    return value
}

fun String.matchTo(string: String): Boolean {
    return this == string
}

/**
 * A distinct JVM name is needed because the extension above compiles to the same static signature.
 */
@JvmName("isValidEmailAddress")
fun isValidEmail(email: String) = email.isValidEmail()
