/*
 * Groups integer result codes as compile-time constants; every value here is different, so code
 * comparing a returned code against them can tell each case apart.
 */
package au.com.ralrorix.presentation

object ResultCodes {

    const val HOME_PET_POST_RESULT_CODE = 109
    const val VIDEO_TRIMMER_RESULT_CODE = 509
    const val ADD_POST_RESULT_CODE = 609
    const val EDIT_POST_RESULT_CODE = 709
    const val PROFILE_RESULT_CODE = 209
    const val ADD_PET_RESULT_CODE = 309
    const val DELETE_PET_RESULT_CODE = 310
    const val EDIT_PET_RESULT_CODE = 409
    const val DELETE_PET_POST_RESULT_CODE = 410
    const val FILTER_POST_RESULT_CODE = 808
    const val USER_BLOCKED_RESULT_CODE = 909
}
