/*
 * Supplies PetPostViewModel instances: each call resolves a PetPostUseCase and a SettingUseCase
 * from the Koin instance registry and builds a new view model from them.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.domain.usecase.SettingUseCase
import au.com.ralrorix.app.presentation.posts.PetPostViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class PetPostViewModelProvider (private val moduleDefinition: ModuleDefinition):
        (ParameterList) -> PetPostViewModel
{
    override fun invoke(it: ParameterList): PetPostViewModel {

        // The module definition is read only here, at invoke time, to reach the registry; the
        // provider holds no other state.
        val ppuc = moduleDefinition.koinContext.instanceRegistry
                .resolve<PetPostUseCase>(InstanceRequest("", PetPostUseCase::class, null, emptyParameterDefinition()))
        val suc = moduleDefinition.koinContext.instanceRegistry
                .resolve<SettingUseCase>(InstanceRequest("", SettingUseCase::class, null, emptyParameterDefinition()))
        return PetPostViewModel(ppuc, suc)
    }
}
