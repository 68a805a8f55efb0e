/*
 * Creates a PetViewModel on each invoke from a PetUseCase and a SharedPreferences, both resolved
 * by type from the Koin instance registry.
 */
package au.com.ralrorix.app.ki

import android.content.SharedPreferences

import au.com.ralrorix.app.domain.usecase.PetUseCase
import au.com.ralrorix.app.presentation.pets.PetViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class PetViewModelProvider (private val moduleDefinition: ModuleDefinition)
    : (ParameterList) -> PetViewModel {

    override fun invoke(it: ParameterList): PetViewModel {

        val puc = moduleDefinition.koinContext.instanceRegistry
                .resolve<PetUseCase>(InstanceRequest("", PetUseCase::class, null, emptyParameterDefinition()))
        // The preferences come from the registry, not from a Context, so whichever
        // SharedPreferences definition the registry holds for that type is what the view model
        // receives.
        val preferences = moduleDefinition.koinContext.instanceRegistry
                .resolve<SharedPreferences>(InstanceRequest("", SharedPreferences::class, null, emptyParameterDefinition()))
        return PetViewModel(puc, preferences)
    }
}
