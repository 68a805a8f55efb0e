/*
 * Declares submitting the contact form, which returns a Single of DContactUsRequest.
 */
package au.com.ralrorix.app.data.datasource

import au.com.ralrorix.app.domain.model.DContactUsRequest

import io.reactivex.Single

interface ContactUsDataSource {
    fun submitContactUsForm(name: String, email: String, message: String): Single<DContactUsRequest>
}
