/*
 * Gates the attachment picker on storage permission: when both permissions are held openFilePicker
 * runs at once, otherwise they are requested, and the activity's onRequestPermissionsResult passes
 * the answer back here.
 */
package au.com.ralrorix.chat.presentation.ui.chat

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_OPENFILEPICKER = 0

private val PERMISSION_OPENFILEPICKER = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

fun ChatActivity.openFilePickerWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_OPENFILEPICKER)) {
        openFilePicker()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_OPENFILEPICKER, REQUEST_OPENFILEPICKER)
    }
}

fun ChatActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENFILEPICKER -> {
            // The picker opens only when every permission was granted; a denial ends silently.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openFilePicker()
            }
        }
    }
}
