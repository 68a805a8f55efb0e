/*
 * Contract for paged notification listing, marking one as read and deleting one; each call returns
 * an RxJava Single.
 */
package au.com.ralrorix.app.domain.repository

import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPushNotification
import au.com.ralrorix.models.Success
import io.reactivex.Single

interface NotificationRepository {

    /**
     * per_page is nullable, so callers may leave out a page size.
     */
    fun getAllNotification(page: Int, per_page: Int?): Single<PaginationResponse<DPushNotification>>

    fun notificationsMarkAsRead(id: Int): Single<DPushNotification>

    fun notificationDelete(id: Int): Single<Success>

}
