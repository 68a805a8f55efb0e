/*
 * Produces a MainViewModel for Koin each time it is invoked, after resolving the
 * NotificationUseCase it depends on from the instance registry.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.NotificationUseCase
import au.com.ralrorix.app.presentation.main.MainViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Keeps the module definition so the registry is reached only at invoke time.
 */
internal class MainViewModelProvider (private val moduleDefinition: ModuleDefinition)
    : (ParameterList) -> MainViewModel {

    override fun invoke(it: ParameterList): MainViewModel {

        val nuc = moduleDefinition.koinContext.instanceRegistry
                .resolve<NotificationUseCase>(InstanceRequest("", NotificationUseCase::class, null, emptyParameterDefinition()))
        return MainViewModel(nuc)
    }
}
