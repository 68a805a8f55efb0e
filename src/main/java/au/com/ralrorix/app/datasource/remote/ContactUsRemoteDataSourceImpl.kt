/*
 * Sends the contact form fields to the contact API and maps the response payload to a domain
 * DContactUsRequest.
 */
package au.com.ralrorix.app.datasource.remote

import au.com.ralrorix.app.data.datasource.ContactUsDataSource
import au.com.ralrorix.app.datasource.model.mapToDomain
import au.com.ralrorix.app.domain.model.DContactUsRequest
import au.com.ralrorix.client.apis.ContactUsApi

import io.reactivex.Single

class ContactUsRemoteDataSourceImpl(
    private val contactUsApi: ContactUsApi
) : ContactUsDataSource {
    /**
     * If payload is null, map returns null, and RxJava 2 signals that as a NullPointerException
     * error instead of an item.
     */
    override fun submitContactUsForm(
        name: String,
        email: String,
        message: String
    ): Single<DContactUsRequest> =
        contactUsApi.cuntactusPost(
            name,
            email,
            message
        ).map { it.payload?.mapToDomain() }
}
