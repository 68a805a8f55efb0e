/*
 * Builds a BlockedUserViewModel on each call. invoke resolves a UserUseCase by type from the Koin
 * instance registry, reached through the module definition, and hands it to the constructor.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.UserUseCase
import au.com.ralrorix.app.presentation.blocked_users.BlockedUserViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class BlockedUserViewModelProvider (private val moduleDefinition: ModuleDefinition):
        (ParameterList) -> BlockedUserViewModel
{
    override fun invoke(it: ParameterList): BlockedUserViewModel {

        // This lookup runs on every invoke, not when the provider is constructed, and it passes no
        // parameters.
        val puc = moduleDefinition.koinContext.instanceRegistry
                .resolve<UserUseCase>(InstanceRequest("", UserUseCase::class, null, emptyParameterDefinition()))
        return BlockedUserViewModel(puc)
    }
}
