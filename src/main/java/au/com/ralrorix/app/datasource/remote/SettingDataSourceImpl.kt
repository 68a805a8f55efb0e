/*
 * Fetches the app URL for a given platform string from SettingApi and emits only the url field of
 * the response payload.
 */
package au.com.ralrorix.app.datasource.remote

import au.com.ralrorix.app.data.datasource.SettingDataSource
import au.com.ralrorix.client.apis.SettingApi

import io.reactivex.Single

class SettingDataSourceImpl(
        private val settingApi: SettingApi
) : SettingDataSource {
    override fun getAppUrl(platform: String): Single<String> {
        return settingApi.settingsAppUrlPlatformGet(platform).map {
            it.payload?.url
        }
    }
}
