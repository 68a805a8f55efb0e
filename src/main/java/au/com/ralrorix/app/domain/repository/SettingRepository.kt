/*
 * Contract that fetches an app URL string through an RxJava Single.
 */
package au.com.ralrorix.app.domain.repository

import io.reactivex.Single

interface SettingRepository {

    fun getAppUrl(): Single<String>

}
