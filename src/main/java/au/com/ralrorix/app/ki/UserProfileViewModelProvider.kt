/*
 * Assembles a UserProfileViewModel for Koin from four dependencies resolved per call from the
 * instance registry: the profile and user use cases, a SupportInterceptor from the network
 * package, and SharedPreferences.
 */
package au.com.ralrorix.app.ki

import android.content.SharedPreferences

import au.com.ralrorix.app.domain.usecase.ProfileUseCase
import au.com.ralrorix.app.domain.usecase.UserUseCase
import au.com.ralrorix.app.presentation.user_profile.UserProfileViewModel
import au.com.ralrorix.network.SupportInterceptor

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * The module definition is the provider's only state and serves solely to reach the context's
 * instance registry.
 */
internal class UserProfileViewModelProvider (private val moduleDefinition: ModuleDefinition):
        (ParameterList) -> UserProfileViewModel
{
    override fun invoke(it: ParameterList): UserProfileViewModel {

        val puc = moduleDefinition.koinContext.instanceRegistry
                .resolve<ProfileUseCase>(InstanceRequest("", ProfileUseCase::class, null, emptyParameterDefinition()))
        val uuc = moduleDefinition.koinContext.instanceRegistry
                .resolve<UserUseCase>(InstanceRequest("", UserUseCase::class, null, emptyParameterDefinition()))
        val interceptor = moduleDefinition.koinContext.instanceRegistry
                .resolve<SupportInterceptor>(InstanceRequest("", SupportInterceptor::class, null, emptyParameterDefinition()))
        val preferences = moduleDefinition.koinContext.instanceRegistry
                .resolve<SharedPreferences>(InstanceRequest("", SharedPreferences::class, null, emptyParameterDefinition()))
        // Arguments are positional, in the order they were resolved; all four have distinct types,
        // so a reordering is caught at compile time.
        return UserProfileViewModel(puc, uuc, interceptor, preferences)
    }
}
