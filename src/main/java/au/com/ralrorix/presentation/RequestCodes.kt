/*
 * Groups the request codes for screen results in one object. All fourteen values differ from each
 * other and from the top-level codes in PickerRequestCodes, so a single result handler can tell
 * them apart.
 */
package au.com.ralrorix.presentation

object RequestCodes {
    const val USER_REQUEST_CODE = 307
    const val PROFILE_REQUEST_CODE = 308
    /**
     * This is 208, distinct from the top-level REQUEST_CODE_LOCATION_PERMISSION of 205. The two
     * location permission codes are not interchangeable.
     */
    const val LOCATION_PERMISSION_REQUEST_CODE = 208
    const val HOME_PET_POST_REQUEST_CODE = 108
    const val PET_PROFILE_PET_POST_REQUEST_CODE = 118
    const val USER_PROFILE_PET_POST_REQUEST_CODE = 119
    const val ADD_PET_REQUEST_CODE = 408
    const val EDIT_PET_REQUEST_CODE = 508
    const val DELETE_PET_REQUEST_CODE = 410
    const val VIDEO_TRIMMER_REQUEST_CODE = 608
    const val ADD_POST_REQUEST_CODE = 708
    const val EDIT_POST_REQUEST_CODE = 808
    const val FILTER_POST_REQUEST_CODE = 908
    const val USER_FOLLOW_REQUEST_CODE = 910
}
