package au.com.ralrorix.app.ki

import au.com.ralrorix.app.data.datasource.AuthDataSource
import au.com.ralrorix.app.data.datasource.ContactUsDataSource
import au.com.ralrorix.app.data.datasource.NotificationDataSource
import au.com.ralrorix.app.data.datasource.PetDataSource
import au.com.ralrorix.app.data.datasource.PetPostDataSource
import au.com.ralrorix.app.data.datasource.ProfileDataSource
import au.com.ralrorix.app.data.datasource.ReportDataSource
import au.com.ralrorix.app.data.datasource.SettingDataSource
import au.com.ralrorix.app.data.datasource.UserDataSource
import au.com.ralrorix.app.datasource.remote.AuthRemoteDataSourceImpl
import au.com.ralrorix.app.datasource.remote.ContactUsRemoteDataSourceImpl
import au.com.ralrorix.app.datasource.remote.NotificationRemoteDataSourceImpl
import au.com.ralrorix.app.datasource.remote.PetPostRemoteDataSourceImpl
import au.com.ralrorix.app.datasource.remote.PetRemoteDataSourceImpl
import au.com.ralrorix.app.datasource.remote.ProfileRemoteDataSourceImpl
import au.com.ralrorix.app.datasource.remote.ReportRemoteDataSourceImpl
import au.com.ralrorix.app.datasource.remote.SettingDataSourceImpl
import au.com.ralrorix.app.datasource.remote.UserRemoteDataSourceImpl
import au.com.ralrorix.app.domain.usecase.AuthUseCase
import au.com.ralrorix.app.domain.usecase.ContactUsUseCase
import au.com.ralrorix.app.domain.usecase.NotificationUseCase
import au.com.ralrorix.app.domain.usecase.PetPostUseCase
import au.com.ralrorix.app.domain.usecase.PetUseCase
import au.com.ralrorix.app.domain.usecase.ProfileUseCase
import au.com.ralrorix.app.domain.usecase.ReportUseCase
import au.com.ralrorix.app.domain.usecase.SettingUseCase
import au.com.ralrorix.app.domain.usecase.UserUseCase
import au.com.ralrorix.app.presentation.blocked_users.BlockedUserViewModel
import au.com.ralrorix.app.presentation.change_password.ChangePasswordViewModel
import au.com.ralrorix.app.presentation.contact_us.ContactUsViewModel
import au.com.ralrorix.app.presentation.followers.MyFollowViewModel
import au.com.ralrorix.app.presentation.home.HomeViewModel
import au.com.ralrorix.app.presentation.home.feeds.FeedSharedViewModel
import au.com.ralrorix.app.presentation.main.MainViewModel
import au.com.ralrorix.app.presentation.main.MainViewModule
import au.com.ralrorix.app.presentation.notification.NotificationViewModel
import au.com.ralrorix.app.presentation.pets.PetViewModel
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.app.presentation.report.ReportViewModel
import au.com.ralrorix.app.presentation.share_friends.FriendsViewModel
import au.com.ralrorix.app.presentation.user_profile.UserProfileViewModel

import org.koin.core.Koin
import org.koin.dsl.module.Module
import org.koin.dsl.module.module

/**
 * Lazy, so the feature's four modules are loaded into the standalone Koin context only on first
 * access; later injectFeature calls return the same Koin without loading them again.
 */
private val loadFeature: Koin by lazy { LoadFeatureKoin() }

/**
 * Each entry is a factory, so Koin builds a fresh view model on every request and keeps no
 * instance between lookups.
 */
val viewModelModule = module {
    // Each get() is resolved by type from the rest of the Koin graph, one for each constructor
    // parameter.
    factory { HomeViewModel(get()) }
    factory { ChangePasswordViewModel(get()) }
    factory { UserProfileViewModel(get(), get(), get(), get()) }
    factory { MainViewModel(get()) }
    factory { MainViewModule(get(), get()) }
    factory { PetViewModel(get(), get()) }
    factory { PetPostViewModel(get(), get()) }
    factory { ContactUsViewModel(get(), get()) }
    factory { NotificationViewModel(get(), get()) }
    factory { FriendsViewModel(get(), get()) }
    factory { MyFollowViewModel(get()) }
    factory { ReportViewModel(get()) }
    factory { BlockedUserViewModel(get()) }
    // Takes no constructor arguments, so it needs nothing from the graph.
    factory { FeedSharedViewModel() }
}

/**
 * Every use case is a factory, so each injection gets a new instance, never a shared one; the
 * single constructor argument is whatever get() resolves for that type.
 */
val useCaseModule = module {
    factory { AuthUseCase(get()) }
    factory { PetUseCase(get()) }
    factory { PetPostUseCase(get()) }
    factory { ProfileUseCase(get()) }
    factory { UserUseCase(get()) }
    factory { ContactUsUseCase(get()) }
    factory { NotificationUseCase(get()) }
    factory { ReportUseCase(get()) }
    factory { SettingUseCase(get()) }
}

/**
 * Binds each data source interface to its remote implementation, built from the API singletons
 * (au.com.ralrorix.di.apiModule) and the app's SharedPreferences; single, so the repositories
 * share one of each.
 */
val dataSourceModule: Module = module {
    single<AuthDataSource> { AuthRemoteDataSourceImpl(get(), get()) }
    single<ContactUsDataSource> { ContactUsRemoteDataSourceImpl(get()) }
    single<NotificationDataSource> { NotificationRemoteDataSourceImpl(get()) }
    single<PetDataSource> { PetRemoteDataSourceImpl(get(), get()) }
    single<PetPostDataSource> { PetPostRemoteDataSourceImpl(get()) }
    single<ProfileDataSource> { ProfileRemoteDataSourceImpl(get(), get()) }
    single<ReportDataSource> { ReportRemoteDataSourceImpl(get()) }
    single<SettingDataSource> { SettingDataSourceImpl(get()) }
    single<UserDataSource> { UserRemoteDataSourceImpl(get(), get()) }
}

/**
 * Loads the feature's modules on the first call; MainActivity and MessagesActivity call it before
 * their first inject or viewModel lookup, because App starts only the preferences and API modules.
 */
fun injectFeature(): Koin = loadFeature
