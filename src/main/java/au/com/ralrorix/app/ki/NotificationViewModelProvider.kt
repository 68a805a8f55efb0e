/*
 * Builds a NotificationViewModel whenever Koin invokes it. A NotificationUseCase and a
 * PetPostUseCase are resolved from the registry of the module's context and passed to the new
 * instance in that order.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.NotificationUseCase
import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.presentation.notification.NotificationViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class NotificationViewModelProvider (private val moduleDefinition: ModuleDefinition):
        (ParameterList) -> NotificationViewModel
{
    override fun invoke(it: ParameterList): NotificationViewModel {

        // Resolution is repeated on every invoke with an empty parameter definition, and nothing
        // is cached in the provider itself.
        val nuc = moduleDefinition.koinContext.instanceRegistry
                .resolve<NotificationUseCase>(InstanceRequest("", NotificationUseCase::class, null, emptyParameterDefinition()))
        val ppuc = moduleDefinition.koinContext.instanceRegistry
                .resolve<PetPostUseCase>(InstanceRequest("", PetPostUseCase::class, null, emptyParameterDefinition()))
        return NotificationViewModel(nuc, ppuc)
    }
}
