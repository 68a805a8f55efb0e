/*
 * Collects the string keys for putting and reading intent extras: a video URL and its trimmed
 * form, user, pet and post objects, a follow flag, filter fields, report fields and notification
 * data. Keys must match exactly on the sending and the receiving side.
 */
package au.com.ralrorix.presentation

object IntentParsableConstants {
    const val EXTRA_VIDEO_URL = "video_url_extra"
    const val EXTRA_TRIMMED_VIDEO_URL = "video_url_trimmed"
    /**
     * The same text as Constant.PREF_USER_ID, so a search for user_id finds both.
     */
    const val EXTRA_USER_ID = "user_id"
    const val EXTRA_PET_OBJECT = "pet_object"
    const val EXTRA_PET_POST_OBJECT = "pet_post_object"
    const val EXTRA_USER_OBJECT = "user_object"
    const val EXTRA_FOLLOW = "is_follow"

    //extra filter params
    const val FILTER_CITY = "city"
    /**
     * FILTER_CITY sits above this line with the same plain-name style, so these keys match field
     * names rather than the extra naming style used elsewhere.
     */
    const val FILTER_STATE = "state"
    const val FILTER_COUNTRY = "country"
    const val FILTER_SPECIES = "species"
    const val FILTER_POST_TYPE = "post_type"

    //extra report params
    const val EXTRA_REPORT_TYPE = "report_type"
    const val EXTRA_REPORT_ID = "report_id"
    const val EXTRA_REPORT_TITLE = "report_title"

    /**
     * Both notification keys start with extra_, unlike most other keys in this object.
     */
    const val EXTRA_NOTIFICATION = "extra_notification"
    const val EXTRA_NOTIFICATION_DATA = "extra_notification_data"

}
