/*
 * Checks that the feature's Koin graph is complete. After injectFeature, each listed view model is
 * built through the instance registry, which also builds its constructor dependencies down to the
 * API clients. Any definition missing along the way makes resolve throw, failing the test before
 * its instance check.
 */
package au.com.ralrorix.app.ki

import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class FeatureKoinTest {

    @Test
    fun afterInjectFeatureEveryViewModelOfTheFeatureResolvesDownToTheApis() {
        // Makes the test's Application exist before Koin is used; the returned value is dropped.
        ApplicationProvider.getApplicationContext<android.app.Application>()
        // Resolves straight from the registry of the Koin instance that injectFeature returns,
        // with no Android lookup in between.
        val registry = injectFeature().koinContext.instanceRegistry
        val viewModels: List<KClass<out ViewModel>> = listOf(
            HomeViewModel::class, FeedSharedViewModel::class, MainViewModel::class, MainViewModule::class,
            PetViewModel::class, PetPostViewModel::class, UserProfileViewModel::class,
            ChangePasswordViewModel::class, ContactUsViewModel::class, NotificationViewModel::class,
            FriendsViewModel::class, MyFollowViewModel::class, ReportViewModel::class, BlockedUserViewModel::class
        )
        for (type in viewModels) {
            // Looked up by class with an empty name and no parameters, so only definitions that
            // need nothing passed in can resolve.
            val vm = registry.resolve<Any>(InstanceRequest("", type, null, emptyParameterDefinition()))
            // Catches a definition bound to the class that returns some other type.
            assertTrue(type.java.isInstance(vm))
        }
    }
}
