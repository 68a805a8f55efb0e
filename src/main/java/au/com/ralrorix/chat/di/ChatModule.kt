/*
 * Registers the chat feature's Koin bindings: view models, use cases, repositories and data
 * sources, each layer built from the one below through get(). ChatApi, ImageApi, UserApi and
 * UsersApi are resolved but not declared here, so they must already be in the context. Nothing is
 * loaded until injectChatModule first reads the lazy loadChatModule. Later calls return the same
 * Koin instance without loading again.
 */
package au.com.ralrorix.chat.di

import au.com.ralrorix.chat.data.datasource.ChatDataSource
import au.com.ralrorix.chat.data.datasource.FileUploadDataSource
import au.com.ralrorix.chat.data.datasource.ImageDataSource
import au.com.ralrorix.chat.data.datasource.UserDataSource
import au.com.ralrorix.chat.data.datasource.UsersDataSource
import au.com.ralrorix.chat.data.repository.ChatRepositoryImpl
import au.com.ralrorix.chat.data.repository.FileUploadRepositoryImpl
import au.com.ralrorix.chat.data.repository.ImageRepositoryImpl
import au.com.ralrorix.chat.data.repository.UserRepositoryImpl
import au.com.ralrorix.chat.data.repository.UsersRepositoryImpl
import au.com.ralrorix.chat.datasource.remote.ChatDataSourceImpl
import au.com.ralrorix.chat.datasource.remote.FileUploadDataSourceImpl
import au.com.ralrorix.chat.datasource.remote.ImageDataSourceImpl
import au.com.ralrorix.chat.datasource.remote.UserDataSourceImpl
import au.com.ralrorix.chat.datasource.remote.UsersDataSourceImpl
import au.com.ralrorix.chat.domain.repository.ChatRepository
import au.com.ralrorix.chat.domain.repository.FileUploadRepository
import au.com.ralrorix.chat.domain.repository.ImageRepository
import au.com.ralrorix.chat.domain.repository.UserRepository
import au.com.ralrorix.chat.domain.repository.UsersRepository
import au.com.ralrorix.chat.domain.usecase.UserUseCase
import au.com.ralrorix.chat.domain.usecase.UsersUseCase
import au.com.ralrorix.chat.presentation.ui.chat.ChatViewModel
import au.com.ralrorix.chat.presentation.ui.chat.FCMViewModel
import au.com.ralrorix.chat.presentation.ui.user.UserViewModel
import au.com.ralrorix.client.apis.ChatApi
import au.com.ralrorix.client.apis.ImageApi
import au.com.ralrorix.client.apis.UserApi
import au.com.ralrorix.client.apis.UsersApi
import org.koin.core.Koin
import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import org.koin.standalone.StandAloneContext

/**
 * Lazy, so the chat modules are loaded into the standalone Koin context once, on the first
 * injectChatModule call.
 */
private val loadChatModule: Koin by lazy {
    // The order of modules in this call does not matter, because factory definitions resolve their
    // dependencies only when an instance is requested.
    StandAloneContext.loadKoinModules(
        chatViewModelModule,
        chatUseCaseModule,
        chatRepositoryModule,
        chatDataSourceModule
    )
}

/**
 * Each request builds a fresh view model. ChatViewModel gets the chat, file-upload and image
 * repositories by type from chatRepositoryModule.
 */
val chatViewModelModule: Module = module {
    // view models
    factory { ChatViewModel(get(), get(), get()) }
    factory { FCMViewModel() }
    factory { UserViewModel(get(), get()) }
}

val chatUseCaseModule: Module = module {
    // use cases
    factory { UserUseCase(get()) }
    // UsersUseCase gets a UsersRepository, which is in turn built on a UsersDataSource backed by
    // UsersApi.
    factory { UsersUseCase(get()) }
}

/**
 * Repositories and data sources hold no state, so each user of them gets its own, built on the
 * current API singles.
 */
val chatRepositoryModule: Module = module {
    // repositories
    factory<ChatRepository> { ChatRepositoryImpl(get()) }
    factory<FileUploadRepository> { FileUploadRepositoryImpl(get()) }
    factory<ImageRepository> { ImageRepositoryImpl(get()) }
    factory<UserRepository> { UserRepositoryImpl(get()) }
    factory<UsersRepository> { UsersRepositoryImpl(get()) }
}

/**
 * The explicit type arguments on get pin which API client each data source receives.
 */
val chatDataSourceModule: Module = module {
    // datasources
    factory<ChatDataSource> { ChatDataSourceImpl(get<ChatApi>()) }
    // File uploads go through ChatApi; only ImageDataSource uses ImageApi.
    factory<FileUploadDataSource> { FileUploadDataSourceImpl(get<ChatApi>()) }
    factory<ImageDataSource> { ImageDataSourceImpl(get<ImageApi>()) }
    factory<UserDataSource> { UserDataSourceImpl(get<UserApi>()) }
    factory<UsersDataSource> { UsersDataSourceImpl(get<UsersApi>()) }
}

/**
 * Modules are not registered until this is first called.
 */
fun injectChatModule(): Koin = loadChatModule
