/*
 * Declares filing a report of a given type against reported_id, with contact details and a
 * message.
 */
package au.com.ralrorix.app.data.datasource

import au.com.ralrorix.app.domain.model.DReport

import io.reactivex.Single

interface ReportDataSource {
    fun report(type: Int, reported_id: Int, name: String, email: String, message: String): Single<DReport>
}
