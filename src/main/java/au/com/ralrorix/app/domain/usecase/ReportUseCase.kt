/*
 * Sends a report of the given type and target id, with contact details and a message, straight to
 * ReportRepository.
 */
package au.com.ralrorix.app.domain.usecase

import au.com.ralrorix.app.domain.repository.ReportRepository

class ReportUseCase(private val reportRepository: ReportRepository) {

    fun report(type: Int, reported_id: Int, name: String, email: String, message: String) =
        reportRepository.report(type, reported_id, name, email, message)


}
