/*
 * Forwards a contact form's name, email and message, unchanged, to the injected
 * ContactUsRepository and returns its result.
 */
package au.com.ralrorix.app.domain.usecase

import au.com.ralrorix.app.domain.repository.ContactUsRepository

class ContactUsUseCase(private val contactUsRepository: ContactUsRepository) {

    fun submitContactUsForm(name: String, email: String, message: String) = contactUsRepository.submitContactUsForm(name, email, message)

}
