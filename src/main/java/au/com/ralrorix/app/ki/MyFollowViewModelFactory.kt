/*
 * Builds a MyFollowViewModel on each invoke, taking its only dependency, a UserUseCase, from the
 * instance registry of the module definition's Koin context.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.UserUseCase
import au.com.ralrorix.app.presentation.followers.MyFollowViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class MyFollowViewModelFactory(private val moduleDefinition: ModuleDefinition): (ParameterList)-> MyFollowViewModel {
    override fun invoke(it: ParameterList): MyFollowViewModel {
        // The request carries an empty parameter definition, so no injection parameters reach the
        // use case.
        val uuc = moduleDefinition.koinContext.instanceRegistry.resolve<UserUseCase>(
                InstanceRequest("", UserUseCase::class, null, emptyParameterDefinition()))
        return MyFollowViewModel(uuc)
    }
}
