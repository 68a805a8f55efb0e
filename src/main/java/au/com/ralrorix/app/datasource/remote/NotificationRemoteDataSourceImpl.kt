/*
 * Adapts the notification API for paged listing, marking a notification read and deleting one by
 * id. Each response is converted with mapToDomain or mapToDataSource.
 */
package au.com.ralrorix.app.datasource.remote

import au.com.ralrorix.app.data.datasource.NotificationDataSource
import au.com.ralrorix.app.datasource.model.PaginationResponse
import au.com.ralrorix.app.datasource.model.mapToDomain
import au.com.ralrorix.app.domain.model.DPushNotification
import au.com.ralrorix.client.apis.NotificationApi
import au.com.ralrorix.core.model.mapToDataSource
import au.com.ralrorix.models.Success

import io.reactivex.Single

class NotificationRemoteDataSourceImpl(
    private val notificationApi: NotificationApi
) : NotificationDataSource {
    /**
     * Passes page and per_page straight through, so a null per_page reaches the API unchanged.
     */
    override fun getAllNotification(
        page: Int,
        per_page: Int?
    ): Single<PaginationResponse<DPushNotification>> =
        notificationApi.notificationsGet(
            page,
            per_page
        ).map { it.mapToDomain() }

    /**
     * A null payload makes map fail with a NullPointerException error rather than emit a
     * notification.
     */
    override fun notificationsMarkAsRead(id: Int): Single<DPushNotification> =
        notificationApi.notificationsMarkAsReadPost(
            id
        ).map { it.payload?.mapToDomain() }

    override fun notificationDelete(id: Int): Single<Success> =
        notificationApi.notificationsIdDelete(
            id
        ).map { it.mapToDataSource() }
}
