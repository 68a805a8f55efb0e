/*
 * Builds a FriendsViewModel on each invoke: it resolves its two use cases from the instance
 * registry of the module definition's Koin context, then passes them to the constructor.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.domain.usecase.UserUseCase
import au.com.ralrorix.app.presentation.share_friends.FriendsViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class FriendsViewModelFactory(private val moduleDefinition: ModuleDefinition): (ParameterList)-> FriendsViewModel {
    override fun invoke(it: ParameterList): FriendsViewModel {
        // Looked up by class with an empty parameter definition; the user use case is fetched
        // first to match the constructor's argument order.
        val uuc = moduleDefinition.koinContext.instanceRegistry.resolve<UserUseCase>(
                InstanceRequest("", UserUseCase::class, null, emptyParameterDefinition()))
        val ppuc = moduleDefinition.koinContext.instanceRegistry.resolve<PetPostUseCase>(
                InstanceRequest("", PetPostUseCase::class, null, emptyParameterDefinition()))
        return FriendsViewModel(uuc, ppuc)
    }
}
