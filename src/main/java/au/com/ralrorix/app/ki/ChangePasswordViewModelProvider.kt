/*
 * Supplies ChangePasswordViewModel instances to Koin: each invoke resolves an AuthUseCase from the
 * instance registry and constructs a fresh view model around it.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.AuthUseCase
import au.com.ralrorix.app.presentation.change_password.ChangePasswordViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ChangePasswordViewModelProvider (private val moduleDefinition: ModuleDefinition):
        (ParameterList) -> ChangePasswordViewModel
{
    override fun invoke(it: ParameterList): ChangePasswordViewModel {

        // The use case is looked up inline with an empty parameter definition, so resolution
        // happens at call time rather than when the provider is created.
        return ChangePasswordViewModel(moduleDefinition.koinContext.instanceRegistry
                .resolve<AuthUseCase>(InstanceRequest("", AuthUseCase::class, null, emptyParameterDefinition())))
    }
}
