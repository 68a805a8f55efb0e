/*
 * Builds a HomeViewModel on each invoke from the single PetPostUseCase resolved through the module
 * definition's Koin context, so it fits where a (ParameterList) -> HomeViewModel function is
 * expected.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.presentation.home.HomeViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class HomeViewModelFactory(private val moduleDefinition: ModuleDefinition): (ParameterList)-> HomeViewModel {
    override fun invoke(it: ParameterList): HomeViewModel {
        // Looked up by class with an empty parameter definition.
        val ppuc = moduleDefinition.koinContext.instanceRegistry.resolve<PetPostUseCase>(
                InstanceRequest("", PetPostUseCase::class, null, emptyParameterDefinition()))
        return HomeViewModel(ppuc)
    }
}
