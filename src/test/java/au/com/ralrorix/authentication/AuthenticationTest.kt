/*
 * Drives the sign-in screens under Robolectric against the running test backend. Tests that need
 * an account create one through AuthApi, then walk LoginActivity, Registration, ForgotPassword and
 * AppInformation by typing into fields and tapping views. Robolectric does not launch the next
 * activity itself, so each test reads the started intent from the shadow, builds the next activity
 * from it, and feeds results back with receiveResult. Answers from the network are awaited with
 * waitUntil. Outcomes are read from result codes, dialog text, the shared preferences and the
 * token held by SupportInterceptor.
 */
package au.com.ralrorix.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import au.com.ralrorix.R
import au.com.ralrorix.TestBackend
import au.com.ralrorix.TestBackend.tap
import au.com.ralrorix.TestBackend.waitUntil
import au.com.ralrorix.authentication.presentation.forgotpassword.ForgotPassword
import au.com.ralrorix.authentication.presentation.login.LoginActivity
import au.com.ralrorix.authentication.presentation.registration.Registration
import au.com.ralrorix.client.apis.AuthApi
import au.com.ralrorix.client.apis.ProfileApi
import au.com.ralrorix.core.ui.CoreActivity
import au.com.ralrorix.core.ui.information.AppInformation
import au.com.ralrorix.network.SupportInterceptor
import com.google.android.material.textfield.TextInputLayout
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The preferences file that holds the session: the tests read access_token and user_id from
     * it, and one test seeds an expired token into it.
     */
    private val prefs = app.getSharedPreferences("pnut", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // The backend must be up before any AuthApi call, so it is started before every test.
        TestBackend.start()
    }

    /**
     * Creates an account with a fixed name and the password secret123, sent twice as password and
     * confirmation. blockingGet makes the call synchronous, and the !! fails the test if the
     * payload is null.
     */
    private fun register(email: String) = app.get<AuthApi>()
        .registerPost("device", "android", "Ann Lee", null, email, "secret123", "secret123", "")
        .blockingGet().payload!!

    /** The start as the program runs it: CoreActivity, the splash's RESULT_OK, then log-in. */
    private fun startLogin(): Pair<CoreActivity, Intent> {
        // setup() takes CoreActivity through create, start and resume, so its request for the
        // splash is already recorded on the shadow.
        val core = Robolectric.buildActivity(CoreActivity::class.java).setup().get()
        val splash = shadowOf(core).nextStartedActivityForResult.intent
        // Answering the splash request with RESULT_OK moves CoreActivity on to log-in. The splash
        // activity itself is never built here.
        shadowOf(core).receiveResult(splash, Activity.RESULT_OK, null)
        val login = shadowOf(core).nextStartedActivityForResult
        // Checking request code 101 and the LoginActivity component makes a change in the start
        // sequence fail here rather than later in a test.
        assertEquals(101, login.requestCode)
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        return core to login.intent
    }

    /**
     * Works on any TextView, EditText included. setText also fires text watchers, and the
     * field-check test relies on that to clear errors.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /**
     * Returns null while no fragment tagged "dialog" is added or its view is not yet created. The
     * tests poll this with waitUntil until a message appears.
     */
    private fun AppCompatActivity.dialogMessage(): String? {
        val dialog = supportFragmentManager.findFragmentByTag("dialog") ?: return null
        return dialog.view?.findViewById<TextView>(R.id.dialogInfoMessageTextView)?.text?.toString()
    }

    @Test
    fun logInStoresTheSessionAndReturnsToTheStart() {
        val email = TestBackend.newEmail()
        val user = register(email)
        val (_, intent) = startLogin()
        // The login screen is built from the intent CoreActivity sent, so it carries whatever
        // extras that start gave it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.type(R.id.et_email, email)
        login.type(R.id.et_password, "secret123")
        tap(login.findViewById(R.id.btn_sign_up))

        // The log-in answer comes back off the main thread, so the test waits until the screen
        // finishes and then reads the result code, expected to be 111.
        waitUntil { login.isFinishing }
        assertEquals(111, shadowOf(login).resultCode)
        val token = prefs.getString("access_token", null)
        assertNotNull(token)
        // The stored token and the interceptor's in-memory token must both be set, and to the same
        // value.
        assertEquals(token, login.get<SupportInterceptor>().accessToken)
        // getInt falls back to 0 when the key is missing, so a missing write fails this unless the
        // user id is 0.
        assertEquals(user.id, prefs.getInt("user_id", 0))
    }

    @Test
    fun failedLogInKeepsTheUserOnTheScreenWithTheServersMessage() {
        val email = TestBackend.newEmail()
        register(email)
        val login = Robolectric.buildActivity(LoginActivity::class.java, startLogin().second).setup().get()
        login.type(R.id.et_email, email)
        login.type(R.id.et_password, "wrong-password")
        tap(login.findViewById(R.id.btn_sign_up))

        // The test waits for the dialog rather than for the activity to finish, because a failed
        // log-in must leave the screen open.
        waitUntil { login.dialogMessage() != null }
        assertEquals("These credentials do not match our records.", login.dialogMessage())
        assertFalse(login.isFinishing)
    }

    @Test
    fun logInFieldChecksRefuseABadEmailAndAShortPassword() {
        // No account or start intent is needed here, because only the fields' own error checks are
        // exercised.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.et_email, "not-an-email")
        login.type(R.id.et_password, "short")
        tap(login.findViewById(R.id.btn_sign_up))
        // Both layouts must show an error after a single tap, so every field is checked, not just
        // the first one that fails.
        assertNotNull(login.findViewById<TextInputLayout>(R.id.email_layout).error)
        assertNotNull(login.findViewById<TextInputLayout>(R.id.password_layout).error)

        // Typing valid values clears both errors without another tap, so the checks also run as
        // the text changes.
        login.type(R.id.et_email, "ann@example.com")
        login.type(R.id.et_password, "long enough")
        assertNull(login.findViewById<TextInputLayout>(R.id.email_layout).error)
        assertNull(login.findViewById<TextInputLayout>(R.id.password_layout).error)
    }

    @Test
    fun registerWithAnAvatarSignsUpUploadsItAndGoesOnAsAfterLogIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, startLogin().second).setup().get()
        tap(login.findViewById(R.id.tv_goto_sign_up))
        // Sign-up is started from login for a result. Its intent is kept so that login can be
        // answered by hand at the end.
        val signUp = shadowOf(login).nextStartedActivityForResult
        val registration = Robolectric.buildActivity(Registration::class.java, signUp.intent).setup().get()

        // The album pick, then uCrop's square crop, answered as the gallery and uCrop would.
        shadowOf(app).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The tap opens a popup list of picture sources, and idling the main looper lets it
        // appear.
        tap(registration.findViewById(R.id.iv_img_upload))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val choices = shadowOf(app).latestPopupWindow.contentView.findList()!!
        // The item at position 1 is the choice that starts the album pick answered below.
        choices.performItemClick(null, 1, 0)
        // A real file holding the decoded PNG stands behind both the picked Uri and the cropped
        // Uri, so the upload has bytes to send.
        val picture = File(app.cacheDir, "avatar").apply { writeBytes(PNG) }
        val album = shadowOf(registration).nextStartedActivityForResult
        // Registration takes the picked picture as the result's data Uri and then starts uCrop,
        // which is checked by its request code.
        shadowOf(registration).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(registration).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        shadowOf(registration).receiveResult(
            crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture))
        )
        val email = TestBackend.newEmail()
        registration.type(R.id.edit_name, "Bo Smith")
        registration.type(R.id.et_email, email)
        registration.type(R.id.et_mobile_no, "0400000000")
        registration.type(R.id.et_password, "secret123")
        registration.type(R.id.et_confirm_pw, "secret123")
        tap(registration.findViewById(R.id.btn_sign_up))

        waitUntil { registration.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(registration).resultCode)
        // Robolectric does not deliver Registration's result to login, so it is fed back by hand.
        // Login must then finish with 111, as after a log-in.
        shadowOf(login).receiveResult(signUp.intent, Activity.RESULT_OK, null)
        assertEquals(111, shadowOf(login).resultCode)
        // This call uses the session the sign-up left behind. The name, the email and a non-null
        // avatar URL show that the account was made and the picture reached it.
        val profile = app.get<ProfileApi>().profileGet().blockingGet().payload!!
        assertEquals("Bo Smith", profile.fullName)
        assertEquals(email, profile.email)
        assertNotNull(profile.avatarUrl)
    }

    @Test
    fun forgotPasswordSendsTheRequestAndShowsLinkSent() {
        val email = TestBackend.newEmail()
        register(email)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login.findViewById(R.id.tv_forgot_pw))
        // ForgotPassword is started with a plain startActivity, not for a result, hence
        // nextStartedActivity.
        val forgot = Robolectric.buildActivity(ForgotPassword::class.java, shadowOf(login).nextStartedActivity)
            .setup().get()
        forgot.type(R.id.et_reset_email, email)
        tap(forgot.findViewById(R.id.button_auth_reset_password))

        waitUntil { forgot.dialogMessage() != null }
        // The message must equal the app's own forgot_password_success string, not text from the
        // server.
        assertEquals(forgot.getString(R.string.forgot_password_success), forgot.dialogMessage())
    }

    @Test
    fun termsOpenFromRegistration() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login.findViewById(R.id.tv_goto_sign_up))
        val registration = Robolectric.buildActivity(Registration::class.java, shadowOf(login).nextStartedActivity)
            .setup().get()
        tap(registration.findViewById(R.id.text_label_term_and_con))
        val terms = Robolectric.buildActivity(AppInformation::class.java, shadowOf(registration).nextStartedActivity)
            .setup().get()
        // The WebView shadow records the last URL it was asked to load. That URL is also the
        // assertion message, so a failure shows what was loaded.
        val page = shadowOf(terms.findViewById<WebView>(R.id.web_terms_condition)).lastLoadedUrl
        assertTrue(page, page.contains("terms-and-conditions"))
    }

    @Test
    fun anExpiredSessionSendsTheUserBackToLogIn() {
        // A token the server does not know stands for an expired session. commit writes it
        // synchronously before the screen is built.
        prefs.edit().putString("access_token", "expired").putInt("user_id", 7).commit()
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The refused profile call is what triggers the app's unauthorised handling; awaitDone
        // waits up to five seconds for the call to end either way.
        screen.get<ProfileApi>().profileGet().test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)

        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val unauth = shadowOf(screen).nextStartedActivity
        assertEquals("ACTION_UNAUTH", unauth.action)
        // Handing the ACTION_UNAUTH intent to CoreActivity must clear the stored token and start
        // log-in again.
        val core = Robolectric.buildActivity(CoreActivity::class.java, unauth).setup().get()
        assertNull(prefs.getString("access_token", null))
        assertEquals(LoginActivity::class.java.name,
            shadowOf(core).nextStartedActivityForResult.intent.component!!.className)
    }

    /**
     * Depth-first search for the first ListView in a view tree, used to reach the popup's list of
     * choices. Returns null if the tree holds none.
     */
    private fun android.view.View.findList(): android.widget.ListView? = when (this) {
        is android.widget.ListView -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findList() }
        else -> null
    }

    private companion object {
        /** A 1x1 PNG. */
        val PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0
        )
    }
}
