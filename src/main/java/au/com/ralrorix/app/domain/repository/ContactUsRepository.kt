/*
 * Contract that submits a contact form and emits the resulting DContactUsRequest through a Single.
 */
package au.com.ralrorix.app.domain.repository

import au.com.ralrorix.app.domain.model.DContactUsRequest
import io.reactivex.Single

interface ContactUsRepository {

    fun submitContactUsForm(name: String, email: String, message: String): Single<DContactUsRequest>

}
