/*
 * Registers the authentication feature's Koin definitions, chaining view models through a use case
 * and repository to a remote data source; injectFeature loads them once into the standalone
 * context.
 */
package au.com.ralrorix.authentication.ki

import au.com.ralrorix.authentication.data.datasource.AuthRemoteDataSource
import au.com.ralrorix.authentication.data.repository.AuthRepositoryImpl
import au.com.ralrorix.authentication.datasource.remote.AuthRemoteDataSourceImpl
import au.com.ralrorix.authentication.domain.repository.AuthRepository
import au.com.ralrorix.authentication.domain.usecase.AuthUseCase
import au.com.ralrorix.authentication.presentation.forgotpassword.ForgotPasswordViewModel
import au.com.ralrorix.authentication.presentation.login.LoginViewModel
import au.com.ralrorix.authentication.presentation.registration.RegistrationViewModel
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.client.apis.ForgotPasswordApi
import au.com.ralrorix.client.apis.ProfileApi
import org.koin.core.Koin
import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import org.koin.standalone.StandAloneContext

/**
 * Lazy, so loadKoinModules runs only on first access, and later injectFeature calls return the
 * same Koin without registering the modules again.
 */
private val loadFeature: Koin by lazy {
    StandAloneContext.loadKoinModules(
        viewModelModule,
        useCaseModule,
        repositoryModule,
        dataSourceModule
    )
}

/**
 * Factories build a fresh view model for each request.
 */
val viewModelModule: Module = module {
    // view models
    factory { LoginViewModel(get()) }
    factory { ForgotPasswordViewModel(get()) }
    factory { RegistrationViewModel(get()) }
}

val useCaseModule: Module = module {
    // use cases
    factory { AuthUseCase(get()) }
}

/**
 * One repository instance is shared across every resolution.
 */
val repositoryModule: Module = module {
    // repositories
    single<AuthRepository> { AuthRepositoryImpl(get()) }
}

val dataSourceModule: Module = module {
    // datasources
    single<AuthRemoteDataSource> {
        // No module here defines the three API types, so they must already be in Koin when this is
        // first resolved.
        AuthRemoteDataSourceImpl(
            get<AuthApi>(),
            get<ForgotPasswordApi>(),
            get<ProfileApi>(),
            get(),
            get()
        )
    }
}

fun injectFeature(): Koin = loadFeature
