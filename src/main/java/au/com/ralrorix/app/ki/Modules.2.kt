package au.com.ralrorix.app.ki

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

import org.koin.dsl.module.module

/**
 * Each entry is a factory, so Koin builds a fresh view model on every request and keeps no
 * instance between lookups.
 */
val viewModelModule = module {
    // Each get() is resolved by type from the rest of the Koin graph; these constructors take
    // exactly one dependency.
    factory { HomeViewModel(get()) }
    factory { ChangePasswordViewModel(get()) }
    factory { UserProfileViewModel(get()) }
    factory { MainViewModel(get()) }
    factory { MainViewModule(get()) }
    factory { PetViewModel(get()) }
    factory { PetPostViewModel(get()) }
    factory { ContactUsViewModel(get()) }
    factory { NotificationViewModel(get()) }
    factory { FriendsViewModel(get()) }
    factory { MyFollowViewModel(get()) }
    factory { ReportViewModel(get()) }
    factory { BlockedUserViewModel(get()) }
    // Takes no constructor arguments, so it needs nothing from the graph.
    factory { FeedSharedViewModel() }
}
