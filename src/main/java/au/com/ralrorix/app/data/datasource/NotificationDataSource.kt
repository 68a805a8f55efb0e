/*
 * Declares paged notification listing, plus marking one notification read or deleting it by its
 * integer id.
 */
package au.com.ralrorix.app.data.datasource

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPushNotification
import au.com.ralrorix.models.Success

import io.reactivex.Single

interface NotificationDataSource {
    /**
     * page is required, while per_page is nullable and may be left unset.
     */
    fun getAllNotification(page: Int, per_page: Int?): Single<PaginationResponse<DPushNotification>>
    fun notificationsMarkAsRead(id:Int): Single<DPushNotification>
    fun notificationDelete(id:Int): Single<Success>

}
