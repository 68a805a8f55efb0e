/*
 * Forwards a report to ReportApi and maps the payload of the response to a DReport, which the
 * caller's Single emits.
 */
package au.com.ralrorix.app.datasource.remote

import au.com.ralrorix.app.data.datasource.ReportDataSource
import au.com.ralrorix.app.datasource.model.mapToDomain
import au.com.ralrorix.app.domain.model.DReport
import au.com.ralrorix.client.apis.ReportApi

import io.reactivex.Single

class ReportRemoteDataSourceImpl(
    private val reportApi: ReportApi
) : ReportDataSource{
    /**
     * All five arguments reach reportPost unchanged and in the same order, with no checks here.
     */
    override fun report(type: Int, reported_id: Int, name: String, email: String, message: String): Single<DReport> {
        return reportApi.reportPost(type, reported_id, name, email, message).map { it.payload?.mapToDomain()  }
    }
}
