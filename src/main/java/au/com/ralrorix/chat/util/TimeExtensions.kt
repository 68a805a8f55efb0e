package au.com.ralrorix.chat.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Epoch milliseconds as a time ("10:42 AM") when they fall today, otherwise as a date ("12 Mar 2021").
 */
fun Long.getTime(): String {
    val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
    val pattern = if (SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(this)) == today) "hh:mm a" else "dd MMM yyyy"
    return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))
}
