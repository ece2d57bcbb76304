/*
 * Builds LoginViewModel from real repositories over ServedClients, pointed at a StubServer on the
 * port it picked, then drives each login path. Outcomes are read from three places: the navigation
 * list filled by navigationListener, the view model's dialog, sheet and flag states, and the
 * repository's login state. The view model's calls resume on the main looper, so each test
 * triggers an action and then settles the looper until the expected state appears. tearDown resets
 * what outlives a test: the Kakao SDK's singleton token, the biometric preference, the server URLs
 * and the server itself.
 */
package auth

import android.content.ComponentName
import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth3.RequestLogin
import app.di.NetworkModule
import app.di.ServedClients
import app.openchat3.OpenChatNavigationHandler
import app.pedometer.repository.PedometerRepositoryImpl
import app.pedometer2.PedometerMoveUseCase
import app.repository.AuthApi
import app.repository.WebViewRepositoryImpl
import app.toast.DialogEventHolder
import app.util.AppPreferences
import app.util.AppUtils
import androidx.fragment.app.FragmentActivity
import com.cylevo.dotcom.AppGlobals
import app.util.WebAction
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.ResourceIds
import dagger.Lazy
import login.BiometricLogin
import login.KakaoLogin
import login.NaverLogin
import com.kakao.sdk.user.UserApiClient
import openchat.OpenChatServiceRepository
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.JoinChatRoomRepositoryImpl
import openchat.repository.OpenChatUserRepositoryImpl
import openchat.repository.UserRepositoryImpl
import app.openchat4.OpenChatPreference
import pedometer.service.PedometerServiceRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.server.StubServer

/**
 * LoginViewModel joined to its repositories the way the Hilt modules join them, against the
 * stand-in server: ID/password login with its captcha, Kakao and Naver as the view model takes them,
 * biometric login, the session check from the web and the forced password
 * change.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The port StubServer.start(0) returned, kept so tearDown can stop that same server.
     */
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var repository: AuthApi
    private lateinit var preferences: AppPreferences
    private lateinit var viewModel: LoginViewModel
    /**
     * Every WebAction the view model sends, in order; an empty list means the login screen stays
     * open.
     */
    private val navigation = mutableListOf<WebAction>()
    private lateinit var pedometerMoveUseCase: PedometerMoveUseCase
    private lateinit var openChatMoveUseCase: OpenChatNavigationHandler

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        // the encryption keys that the splash sets at the program's start
        AppUtils.setUuidSystemProperties(context, null)
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        // Both the gateway and the open-chat base URLs point at the one local server, set before
        // ServedClients and the Retrofit below are created.
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        preferences = AppPreferences(context)
        clients = ServedClients(context)
        // Clears any token left in the shared store, so every test starts logged out.
        clients.authLocal.clear()
        val api = clients.api
        val userLocal = clients.userLocal
        repository = clients.authApi
        val openChatApi = clients.openChatApi
        // The internal API gets its own long-timeout client over the same token store, reached
        // lazily through clients.authLocal.
        val internalApi = NetworkModule.provideInternalApi(NetworkModule.provideRetrofit(NetworkModule.provideLongTimeoutClient(Lazy { clients.authLocal })))
        val openChatPreference = OpenChatPreference(context)
        openChatMoveUseCase = OpenChatNavigationHandler(
            repository,
            ChatDetailRepositoryImpl(openChatApi, internalApi),
            JoinChatRoomRepositoryImpl(Lazy { openChatApi }),
            UserRepositoryImpl(Lazy { api }, userLocal),
            Lazy { OpenChatServiceRepository(context, repository, OpenChatUserRepositoryImpl(Lazy { openChatApi }, repository), openChatPreference) },
            openChatPreference,
            DialogEventHolder()
        )
        pedometerMoveUseCase = PedometerMoveUseCase(
            context,
            PedometerServiceRepository(context, repository, PedometerRepositoryImpl(Lazy { api }, userLocal), preferences),
            clients.authLocal,
            DialogEventHolder()
        )
        // The user said no to biometric login before, so a login goes straight on to its redirect.
        preferences.putBooleanOrRemove("BOOLEAN_BIO_SETTING", false)
        // A fresh view model per test, so none of its state carries over between tests.
        viewModel = LoginViewModel(
            context, repository, WebViewRepositoryImpl(), BiometricLogin(), KakaoLogin(context), NaverLogin(context),
            preferences, pedometerMoveUseCase, openChatMoveUseCase
        )
        // Records navigation instead of changing screens, so tests can compare the whole sequence.
        viewModel.navigationListener = { navigation += it }
    }

    @After
    fun tearDown() {
        // The SDK instance is process-wide, so a token set by the Kakao test would otherwise leak
        // into later tests.
        UserApiClient.instance.signedInAccessToken = null
        // Null leaves the user in the never-asked state the biometric tests start from.
        preferences.putBooleanOrRemove("BOOLEAN_BIO_SETTING", null)
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    /** Runs the main looper until [done] holds (the view model's calls resume on it). */
    private fun settle(millis: Long = 10_000, done: () -> Boolean) {
        // The deadline bounds the wait: settle returns once done holds or millis have passed, and
        // the asserts then report whatever state there is.
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            // idle runs the queued main-looper work; the sleep gives the server's answers time to
            // arrive before the next pass.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle drains work posted by the final answer, even when done already held before
        // the loop.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun logIn(id: String, password: String) {
        viewModel.loginWithIdPassword(id, password, true)
        // Waits for either outcome: a navigation on success or a dialog on failure.
        settle { navigation.isNotEmpty() || viewModel.alertDialogState.value != null }
    }

    @Test
    fun rightPasswordSignsInAndClosesTheLogin() {
        logIn("traveler@example.com", "travel1234")

        // With the biometric offer turned off in setUp, success sends CloseLoginView and nothing
        // else.
        assertEquals(listOf<WebAction>(WebAction.CloseLoginView), navigation)
        assertTrue(repository.isLoggedIn())
        assertTrue(clients.authLocal.getToken().isNotEmpty())
        // loading is cleared again once the call ends.
        assertFalse(viewModel.loading.value)
    }

    @Test
    fun wrongPasswordsShowTheAuth200DialogAndAfterFiveTheLoginAsksForACaptcha() {
        logIn("traveler@example.com", "not-the-password")

        val dialog = viewModel.alertDialogState.value
        assertEquals(ResourceIds.StringIds.login_error_auth_200_title, dialog?.title)
        assertEquals(ResourceIds.StringIds.login_error_auth_200_message, dialog?.messageRes)
        assertEquals(listOf<WebAction>(), navigation)
        assertFalse(repository.isLoggedIn())

        // Four more failures after the first make five; the dialog is reset each time so logIn
        // waits for the new one.
        repeat(4) {
            viewModel.alertDialogState.value = null
            logIn("traveler@example.com", "still-not-it")
        }
        // the form sends an empty captcha while none is shown
        viewModel.alertDialogState.value = null
        // Sixth attempt with the right password but an empty captcha: now that a captcha is
        // required, the server answers with the auth 201 dialog instead of signing in.
        viewModel.loginWithIdPassword("traveler@example.com", "travel1234", true, RequestLogin.Captcha("", "IMAGE"))
        settle { viewModel.alertDialogState.value != null }
        assertEquals(ResourceIds.StringIds.login_error_auth_201_title, viewModel.alertDialogState.value?.title)
        // captchaRequired turns on only when the dialog is confirmed, not when it appears, so the
        // captcha field shows after the user dismisses the message.
        assertFalse(viewModel.captchaRequired.value)
        viewModel.alertDialogState.value!!.onConfirm!!()
        assertTrue(viewModel.captchaRequired.value)

        viewModel.alertDialogState.value = null
        // A captcha text that the StubServer accepts, so the same password now signs in.
        viewModel.loginWithIdPassword("traveler@example.com", "travel1234", true, RequestLogin.Captcha("7K2P9", "IMAGE"))
        settle { navigation.isNotEmpty() || viewModel.alertDialogState.value != null }
        assertEquals(listOf<WebAction>(WebAction.CloseLoginView), navigation)
        assertTrue(repository.isLoggedIn())
    }

    @Test
    fun kakaoLoginOfAnUnlinkedAccountOffersToJoin() {
        // Setting the SDK's token lets startKakaoLogin go on without its UI; no member is linked
        // to this token on the server.
        UserApiClient.instance.signedInAccessToken = "kakao-access-1"
        viewModel.startKakaoLogin(context, true)
        settle { viewModel.alertDialogState.value != null }

        // The auth 207 message is formatted with the provider's name as its argument, so one
        // string resource serves each provider.
        assertEquals(context.getString(ResourceIds.StringIds.login_error_auth_207, "카카오"), viewModel.alertDialogState.value?.message)
        assertFalse(repository.isLoggedIn())
        assertFalse(viewModel.loading.value)
    }

    @Test
    fun cancelledNaverLoginShowsNoErrorAndFreesTheForm() {
        // Waiting for loading to drop is the only sign the cancelled login has finished, since it
        // leaves no dialog behind.
        viewModel.startNaverLogin(context, true)
        settle { !viewModel.loading.value }

        // A cancellation is silent: no dialog, only the form unlocked.
        assertNull(viewModel.alertDialogState.value)
        assertFalse(viewModel.loading.value)
    }

    @Test
    fun tokensTheServerDoesNotKnowEndTheSession() {
        logIn("traveler@example.com", "travel1234")
        assertTrue(repository.isLoggedIn())

        // the web page's own tokens of the same session keep it
        val token = clients.authLocal.getToken()
        // The page reports the tokens it holds; they match the stored ones, so the session is kept
        // and the stored token is unchanged.
        viewModel.requestLoginStatus(token, clients.authLocal.getRefreshToken(), "")
        // done never holds, so this waits the full second, giving a wrong logout time to happen.
        settle(1_000) { false }
        assertTrue(repository.isLoggedIn())
        assertEquals(token, clients.authLocal.getToken())

        // Tokens the server does not know log the app out and leave the stored token as an empty
        // string.
        viewModel.requestLoginStatus("unknown.token.value", "unknown.refresh.value", "")
        settle { !repository.isLoggedIn() }

        assertFalse(repository.isLoggedIn())
        assertEquals("", clients.authLocal.getToken())
    }

    @Test
    fun aLoginThatAsksForAPasswordChangeWaitsForItAndThenCloses() {
        // This account signs in but the server demands a new password, so passwordChangeRequired
        // turns on and CloseLoginView is held back.
        logIn("renewal@example.com", "renewal2020")
        settle { viewModel.passwordChangeRequired.value }
        assertTrue(viewModel.passwordChangeRequired.value)
        assertEquals(listOf<WebAction>(), navigation)

        // A wrong current password shows error 043 as a dialog and leaves the change pending.
        viewModel.requestChangePassword("wrong-current", "journey2026", "journey2026", true)
        settle { viewModel.alertDialogState.value != null }
        assertEquals(ResourceIds.StringIds.password_change_error_043, viewModel.alertDialogState.value?.messageRes)

        viewModel.alertDialogState.value = null
        viewModel.requestChangePassword("renewal2020", "journey2026", "journey2026", true)
        settle { viewModel.alertDialogState.value != null }
        assertEquals(ResourceIds.StringIds.password_change_force_success, viewModel.alertDialogState.value?.messageRes)
        // Only confirming the success dialog sends CloseLoginView.
        viewModel.alertDialogState.value!!.onConfirm!!()
        assertEquals(listOf<WebAction>(WebAction.CloseLoginView), navigation)

        // the new password signs in without being asked again
        repository.logout()
        navigation.clear()
        viewModel.alertDialogState.value = null
        viewModel.passwordChangeRequired.value = false
        logIn("renewal@example.com", "journey2026")
        assertEquals(listOf<WebAction>(WebAction.CloseLoginView), navigation)
        // Once the new password is set, the server no longer asks for a change.
        assertFalse(viewModel.passwordChangeRequired.value)
    }

    @Test
    fun biometricLoginRegisteredAfterTheFirstLoginSignsInNextTime() {
        // Null means never asked, so a successful login opens the biometric offer sheet instead of
        // closing.
        preferences.putBooleanOrRemove("BOOLEAN_BIO_SETTING", null)
        viewModel.loginWithIdPassword("planner@example.com", "planner5678", true)
        settle { viewModel.bottomSheetState.value != null }
        // yes to biometric login: the prompt's encrypted device id is registered
        viewModel.bottomSheetState.value!!.onConfirm!!()
        // inputCallbackState holds the function the biometric prompt's result goes to; the test
        // calls it directly with a fixed id.
        viewModel.inputCallbackState.value!!("encrypted-device-id")
        settle { viewModel.alertDialogState.value != null }
        assertEquals(ResourceIds.StringIds.bio_register_success, viewModel.alertDialogState.value?.messageRes)
        viewModel.alertDialogState.value!!.onConfirm!!()
        // CloseLoginView waits for the registration success dialog to be confirmed.
        assertEquals(listOf<WebAction>(WebAction.CloseLoginView), navigation)

        // the next login screen signs in with the biometric prompt's id alone
        repository.logout()
        navigation.clear()
        // A new view model, as a new login screen would build; with the setting now stored, its
        // inputCallbackState is already set, so the id alone signs in.
        val next = LoginViewModel(
            context, repository, WebViewRepositoryImpl(), BiometricLogin(), KakaoLogin(context), NaverLogin(context),
            preferences, pedometerMoveUseCase, openChatMoveUseCase
        ).apply { navigationListener = { navigation += it } }
        next.inputCallbackState.value!!("encrypted-device-id")
        settle { navigation.isNotEmpty() }
        assertEquals(listOf<WebAction>(WebAction.CloseLoginView), navigation)
        assertTrue(repository.isLoggedIn())

        // another member cannot take the same id
        preferences.putBooleanOrRemove("BOOLEAN_BIO_SETTING", null)
        navigation.clear()
        // Another account logs in and tries to register the id already bound to the first one.
        next.loginWithIdPassword("traveler@example.com", "travel1234", true)
        settle { next.bottomSheetState.value != null }
        next.bottomSheetState.value!!.onConfirm!!()
        next.inputCallbackState.value!!("encrypted-device-id")
        settle { next.alertDialogState.value != null }
        assertEquals(ResourceIds.StringIds.bio_register_fail_auth_512, next.alertDialogState.value?.messageRes)
        // After the 512 refusal the setting is stored as false, so the offer will not be shown
        // again.
        assertEquals(false, preferences.getBooleanOrNull("BOOLEAN_BIO_SETTING"))
    }

    @Test
    fun theWebPageAsksForTheBiometricIdOnlyOnceTheUserAgreed() {
        // said no before: the page is answered N at once
        viewModel.checkBioSetting()
        // With the setting false, the page gets 'N' at once and no sheet is shown.
        assertEquals("javascript:getBioLoginUUIDCallback('N')", viewModel.javascriptCommand.value)

        // never asked: the offer comes first; saying no answers N and is kept
        preferences.putBooleanOrRemove("BOOLEAN_BIO_SETTING", null)
        viewModel.checkBioSetting()
        viewModel.bottomSheetState.value!!.onCancel!!()
        // Declining the offer answers 'N' and also stores false.
        assertEquals("javascript:getBioLoginUUIDCallback('N')", viewModel.javascriptCommand.value)
        assertEquals(false, preferences.getBooleanOrNull("BOOLEAN_BIO_SETTING"))

        // saying yes hands the page the prompt's id, encrypted
        preferences.putBooleanOrRemove("BOOLEAN_BIO_SETTING", null)
        viewModel.checkBioSetting()
        viewModel.bottomSheetState.value!!.onConfirm!!()
        viewModel.inputCallbackState.value!!("device-uuid")
        // The id reaches the page encrypted, so the raw value never appears in the command, and it
        // is not the refusal 'N'.
        val sent = viewModel.javascriptCommand.value!!
        assertTrue(sent.startsWith("javascript:getBioLoginUUIDCallback('"))
        assertFalse(sent.contains("device-uuid") || sent.endsWith("('N')"))
    }

    @Test
    fun biometricPromptGivesAnIdOrOffersTheSettingsWhenNothingIsEnrolled() {
        // requestBioAuth needs a FragmentActivity to host the prompt; setUp registered that
        // activity with the package manager.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val ids = mutableListOf<String?>()
        // Starts one prompt, waits until Robolectric's shadow shows it, lets finish decide the
        // outcome, then waits for an id or a sheet.
        fun prompt(finish: () -> Unit) {
            val before = ids.size
            viewModel.requestBioAuth(activity) { ids += it }
            settle { ShadowBiometricPrompt.getCurrentPrompt() != null }
            finish()
            settle { ids.size > before || viewModel.bottomSheetState.value != null }
        }

        // a recognised finger: the encrypted device id
        prompt { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() }
        assertEquals(1, ids.size)
        // The raw device id is never handed out as is.
        assertFalse(ids[0].isNullOrEmpty() || ids[0] == AppGlobals.deviceId)

        // cancelled: no id
        prompt { ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled") }
        // A cancel yields null and no sheet.
        assertEquals(null, ids[1])

        // nothing enrolled: the sheet offers the device's settings, and saying no gives no id
        prompt { ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS, "none enrolled") }
        assertEquals(ResourceIds.StringIds.bio_enroll_title, viewModel.bottomSheetState.value?.title)
        viewModel.bottomSheetState.value!!.onCancel!!()
        // Declining the enrolment sheet also yields null, so both failures give the caller the
        // same answer.
        assertEquals(listOf(null, null), ids.drop(1))
    }
}
