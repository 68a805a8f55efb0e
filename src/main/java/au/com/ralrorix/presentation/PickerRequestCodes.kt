/*
 * Declares top-level request codes for permissions, camera and gallery picks, and place
 * autocomplete. All eight values differ, and none matches a value in RequestCodes, so one result
 * callback can branch on any of them.
 */
package au.com.ralrorix.presentation

const val REQUEST_CODE_LOCATION_PERMISSION = 205
const val REQUEST_CODE_WRITE_PERMISSION = 203
const val REQUEST_CODE_CAMERA_PERMISSION = 204
const val REQUEST_CODE_CAMERA_IMAGE = 24
const val REQUEST_CODE_GALLERY_IMAGE = 23
const val REQUEST_CODE_CAMERA_VIDEO = 26
const val REQUEST_CODE_GALLERY_VIDEO = 25
const val AUTOCOMPLETE_REQUEST_CODE = 300
