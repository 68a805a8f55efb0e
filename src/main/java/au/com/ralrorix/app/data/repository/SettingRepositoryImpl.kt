/*
 * Fetches the app URL through the settings data source, with no caching or mapping.
 */
package au.com.ralrorix.app.data.repository

import au.com.ralrorix.app.data.datasource.SettingDataSource
import au.com.ralrorix.app.domain.repository.SettingRepository
import io.reactivex.Single

class SettingRepositoryImpl(private val settingDataSource: SettingDataSource) : SettingRepository {


    override fun getAppUrl(): Single<String> {
        // The platform key is fixed, so every caller gets the "android" entry.
        return settingDataSource.getAppUrl("android")
    }


}
