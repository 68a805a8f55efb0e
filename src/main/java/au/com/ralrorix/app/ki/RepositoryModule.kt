/*
 * Binds each domain repository interface to its data-layer implementation in one Koin module, so
 * callers ask for the interface and receive the shared implementation instance.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.data.repository.AuthRepositoryImpl
import au.com.ralrorix.app.data.repository.ContactUsRepositoryImpl
import au.com.ralrorix.app.data.repository.NotificationRepositoryImpl
import au.com.ralrorix.app.data.repository.PetPostsRepositoryImpl
import au.com.ralrorix.app.data.repository.PetRepositoryImpl
import au.com.ralrorix.app.data.repository.ProfileRepositoryImpl
import au.com.ralrorix.app.data.repository.ReportRepositoryImpl
import au.com.ralrorix.app.data.repository.SettingRepositoryImpl
import au.com.ralrorix.app.data.repository.UserRepositoryImpl
import au.com.ralrorix.app.domain.repository.AuthRepository
import au.com.ralrorix.app.domain.repository.ContactUsRepository
import au.com.ralrorix.app.domain.repository.NotificationRepository
import au.com.ralrorix.app.domain.repository.PetPostRepository
import au.com.ralrorix.app.domain.repository.PetRepository
import au.com.ralrorix.app.domain.repository.ProfileRepository
import au.com.ralrorix.app.domain.repository.ReportRepository
import au.com.ralrorix.app.domain.repository.SettingRepository
import au.com.ralrorix.app.domain.repository.UserRepository
import org.koin.dsl.module.Module
import org.koin.dsl.module.module

/**
 * single makes Koin create each implementation once, on first request, and hand that same instance
 * to every later request for the interface.
 */
val repositoryModule : Module = module {
    // Each get() is resolved by the constructor parameter's type from the loaded modules, so
    // creation fails if no loaded module binds that type.
    single<AuthRepository> {
        AuthRepositoryImpl(get())
    }
    single<PetRepository> {
        PetRepositoryImpl(get())
    }
    // Bound as PetPostRepository, so lookups must use that interface type rather than the
    // PetPostsRepositoryImpl class.
    single<PetPostRepository> {
        PetPostsRepositoryImpl(get())
    }
    single<ProfileRepository> {
        // Takes two dependencies, one per get(), each resolved separately by its own parameter
        // type.
        ProfileRepositoryImpl(get(), get())
    }
    single<UserRepository> {
        UserRepositoryImpl(get())
    }
    single<ContactUsRepository> {
        ContactUsRepositoryImpl(get())
    }
    single<NotificationRepository> {
        NotificationRepositoryImpl(get())
    }
    single<ReportRepository> {
        ReportRepositoryImpl(get())
    }
    single<SettingRepository> {
        SettingRepositoryImpl(get())
    }
}
