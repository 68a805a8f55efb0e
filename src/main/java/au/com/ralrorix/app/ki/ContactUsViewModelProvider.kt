/*
 * Creates a ContactUsViewModel per invocation by resolving two use cases from the Koin instance
 * registry, a ContactUsUseCase and a ProfileUseCase, and passing them to its constructor in that
 * order.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.ContactUsUseCase
import au.com.ralrorix.app.domain.usecase.ProfileUseCase
import au.com.ralrorix.app.presentation.contact_us.ContactUsViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ContactUsViewModelProvider (private val moduleDefinition: ModuleDefinition):
        (ParameterList) -> ContactUsViewModel
{
    override fun invoke(it: ParameterList): ContactUsViewModel {

        val cuuc = moduleDefinition.koinContext.instanceRegistry
                .resolve<ContactUsUseCase>(InstanceRequest("", ContactUsUseCase::class, null, emptyParameterDefinition()))
        val puc = moduleDefinition.koinContext.instanceRegistry
                .resolve<ProfileUseCase>(InstanceRequest("", ProfileUseCase::class, null, emptyParameterDefinition()))
        // Arguments are positional and must match the constructor order; the two use cases differ
        // in type, so swapping them fails to compile.
        return ContactUsViewModel(cuuc, puc)
    }
}
