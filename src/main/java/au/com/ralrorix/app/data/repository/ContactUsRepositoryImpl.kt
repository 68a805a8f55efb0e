/*
 * Implements ContactUsRepository by handing the form fields unchanged to the injected
 * ContactUsDataSource.
 */
package au.com.ralrorix.app.data.repository

import au.com.ralrorix.app.data.datasource.ContactUsDataSource
import au.com.ralrorix.app.domain.model.DContactUsRequest
import au.com.ralrorix.app.domain.repository.ContactUsRepository

import io.reactivex.Single

class ContactUsRepositoryImpl(private val contactUsDataSource: ContactUsDataSource): ContactUsRepository{
    override fun submitContactUsForm(
        name: String,
        email: String,
        message: String
    ): Single<DContactUsRequest>
    {
       // The name, email and message arguments keep their order, and the Single is returned with
       // no retries or mapping.
       return contactUsDataSource.submitContactUsForm(name,email,message)
    }
}
