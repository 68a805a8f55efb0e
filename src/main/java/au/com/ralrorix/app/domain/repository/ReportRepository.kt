/*
 * Contract that submits a report with a type, a target id and the reporter's name, email and
 * message, and emits a DReport.
 */
package au.com.ralrorix.app.domain.repository

import au.com.ralrorix.app.domain.model.DReport
import io.reactivex.Single

interface ReportRepository {

    fun report(
        type: Int,
        reported_id: Int,
        name: String,
        email: String,
        message: String
    ): Single<DReport>

}
