/*
 * Gathers preference names and keys, a category page size of 20, keys for app information pages,
 * and one action string for an unauthorised state.
 */
package au.com.ralrorix.presentation

object Constant {
    const val PREF_NAME = "pnut"
    const val PREF_TOKEN = "access_token"
    const val PREF_USER = "user_data"
    const val PREF_STATUS = "pref_status"
    /**
     * PREF_USER_ID has the same value, user_id, as IntentParsableConstants.EXTRA_USER_ID, though
     * one names a preference and the other an intent extra.
     */
    const val PREF_USER_ID = "user_id"
    const val PREF_USER_FULL_NAME = "full_name"
    const val PREF_FCM_TOKEN = "fcm_push_token"

    const val CATEGORY_PERPAGE = 20

    const val APP_INFORMATION = "app_information"
    const val APP_INFO_ABOUT_US = "about_us"
    const val APP_INFO_TNC = "terms_conditions"
    const val APP_INFO_PP = "privacy_policy"

    const val ACTION_UNAUTH = "ACTION_UNAUTH"
}
