/*
 * Constructs a MainViewModule for Koin on each invoke. It first resolves an AuthUseCase and a
 * SettingUseCase from the instance registry, then passes both positionally to the constructor.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.AuthUseCase
import au.com.ralrorix.app.domain.usecase.SettingUseCase
import au.com.ralrorix.app.presentation.main.MainViewModule

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class MainViewModuleProvider(private val moduleDefinition: ModuleDefinition)
            : (ParameterList) -> MainViewModule {

    override fun invoke(it: ParameterList): MainViewModule {
        val auc = moduleDefinition.koinContext.instanceRegistry
                .resolve<AuthUseCase>(InstanceRequest("", AuthUseCase::class, null, emptyParameterDefinition()))
        val suc = moduleDefinition.koinContext.instanceRegistry
                .resolve<SettingUseCase>(InstanceRequest("", SettingUseCase::class, null, emptyParameterDefinition()))
        // The auth use case comes before the settings one here; the two types differ, so swapping
        // them is a compile error rather than a runtime mix-up.
        return MainViewModule(auc, suc)
    }
}
