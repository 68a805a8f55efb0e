package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.AuthUseCase
import au.com.ralrorix.app.domain.usecase.ContactUsUseCase
import au.com.ralrorix.app.domain.usecase.NotificationUseCase
import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.domain.usecase.PetUseCase
import au.com.ralrorix.app.domain.usecase.ProfileUseCase
import au.com.ralrorix.app.domain.usecase.ReportUseCase
import au.com.ralrorix.app.domain.usecase.SettingUseCase
import au.com.ralrorix.app.domain.usecase.UserUseCase

import org.koin.dsl.module.module

/**
 * Every use case is a factory, so each injection gets a new instance, never a shared one; the
 * single constructor argument is whatever get() resolves for that type.
 */
val useCaseModule = module {
    factory { AuthUseCase() }
    factory { PetUseCase() }
    factory { PetPostUseCase(get()) }
    factory { ProfileUseCase(get()) }
    factory { UserUseCase(get()) }
    factory { ContactUsUseCase(get()) }
    factory { NotificationUseCase(get()) }
    factory { ReportUseCase(get()) }
    factory { SettingUseCase(get()) }
}
