/*
 * Reformats UTC timestamp strings for display in the device time zone. The input comes back
 * unchanged when it does not parse.
 */
package au.com.ralrorix.app.presentation.utill

import java.text.SimpleDateFormat
import java.util.TimeZone

fun String.getDateOnly(): String {
    try {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val date =
            SimpleDateFormat("dd/MMM/yyyy")
        date.timeZone = TimeZone.getDefault()
        // Input "2021-03-05" is read as UTC midnight, so a device at UTC-5 shows "04/Mar/2021".
        return date.format(dateFormat.parse(this))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

fun String.getTimeOnly(): String {
    try {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val time =
            SimpleDateFormat("hh:mm aa")
        time.timeZone = TimeZone.getDefault()
        // E.g. "2021-03-05 14:30:00" in UTC shows as "12:30 AM" on a device at UTC+10.
        return time.format(dateFormat.parse(this))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}
