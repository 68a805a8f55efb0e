/*
 * Declares looking up an app URL string for a named platform.
 */
package au.com.ralrorix.app.data.datasource

import io.reactivex.Single

interface SettingDataSource {
    fun getAppUrl(platform: String): Single<String>
}
