/*
 * Wraps the NotificationRepository for listing, marking read and removing notifications, handing
 * each call's arguments on untouched.
 */
package au.com.ralrorix.app.domain.usecase

import au.com.ralrorix.app.domain.repository.NotificationRepository

class NotificationUseCase(private val notificationRepository: NotificationRepository) {
    /**
     * A null per_page is passed on as is, not replaced with a value here.
     */
    fun getAllNotification(page: Int, per_page: Int?) = notificationRepository.getAllNotification(page, per_page)
    fun notificationsMarkAsRead(id: Int) = notificationRepository.notificationsMarkAsRead(id)
    fun removeNotification(id: Int) = notificationRepository.notificationDelete(id)
}
