/*
 * Implements NotificationRepository over the injected NotificationDataSource, passing each id or
 * page argument unchanged and returning the data source's Single as is.
 */
package au.com.ralrorix.app.data.repository

import au.com.ralrorix.app.data.datasource.NotificationDataSource
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.domain.model.DPushNotification
import au.com.ralrorix.app.domain.repository.NotificationRepository
import au.com.ralrorix.models.Success

import io.reactivex.Single

class NotificationRepositoryImpl(private val notificationDataSource: NotificationDataSource):
    NotificationRepository {
    override fun getAllNotification(
        page: Int,
        per_page: Int?
    ): Single<PaginationResponse<DPushNotification>> {
        // A null per_page is passed on as null; the repository adds no default page size or page
        // bounds check.
        return notificationDataSource.getAllNotification(page,per_page)
    }

    override fun notificationsMarkAsRead(id: Int): Single<DPushNotification> {
        return notificationDataSource.notificationsMarkAsRead(id)
    }

    override fun notificationDelete(id: Int): Single<Success> {
        return notificationDataSource.notificationDelete(id)
    }
}
