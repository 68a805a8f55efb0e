/*
 * Each invocation builds a new PetUseCase around the PetRepository that the held Koin module
 * definition resolves.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.repository.PetRepository
import au.com.ralrorix.app.domain.usecase.PetUseCase
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class PetUseCaseFactory(private val module: ModuleDefinition)  :  (ParameterList) -> PetUseCase {
    override fun invoke(parameters: ParameterList) =
            PetUseCase(module.get<PetRepository>())
}
