/*
 * Acts as a Koin definition function: each call resolves the AuthRepository bound in the held
 * module and wraps it in a new AuthUseCase.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.repository.AuthRepository
import au.com.ralrorix.app.domain.usecase.AuthUseCase
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class AuthUseCaseFactory(private val module: ModuleDefinition)  :  (ParameterList) -> AuthUseCase {
    override fun invoke(parameters: ParameterList) =
            AuthUseCase(module.get<AuthRepository>())
}
