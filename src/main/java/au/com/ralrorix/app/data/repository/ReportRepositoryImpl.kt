/*
 * Implements ReportRepository by passing the report type, target id, contact details and message
 * unchanged to the injected ReportDataSource.
 */
package au.com.ralrorix.app.data.repository

import au.com.ralrorix.app.data.datasource.ReportDataSource
import au.com.ralrorix.app.domain.model.DReport
import au.com.ralrorix.app.domain.repository.ReportRepository

import io.reactivex.Single

class ReportRepositoryImpl(private val reportDataSource: ReportDataSource) : ReportRepository {
    override fun report(
        type: Int, reported_id: Int, name: String, email: String, message: String
    ): Single<DReport> {
        // The Single from the data source is returned directly, so its errors and result reach the
        // caller unchanged.
        return reportDataSource.report(type, reported_id, name, email, message)
    }
}
