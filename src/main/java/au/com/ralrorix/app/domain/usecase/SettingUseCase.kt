/*
 * Fetches the app URL by asking the SettingRepository held here.
 */
package au.com.ralrorix.app.domain.usecase

import au.com.ralrorix.app.domain.repository.SettingRepository

class SettingUseCase(private var settingRepository: SettingRepository) {

    fun getAppUrl() = settingRepository.getAppUrl()

}
