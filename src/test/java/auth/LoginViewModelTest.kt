package auth

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.TravelApiService
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.di.NetworkModule
import app.openchat3.OpenChatNavigationHandler
import app.pedometer.repository.PedometerRepositoryImpl
import app.pedometer2.PedometerMoveUseCase
import app.repository.AuthApi
import app.repository.AuthUserRepositoryImpl
import app.repository.WebViewRepositoryImpl
import app.toast.DialogEventHolder
import app.util.AppPreferences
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import tms.TmsManager

/**
 * LoginViewModel joined to its repositories the way the Hilt modules join them, against the
 * stand-in server: ID/password login (job 1), the session check from the web (job 6) and the
 * password change (job 7).
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var authLocal: AuthLocalDataSource
    private lateinit var repository: AuthApi
    private lateinit var preferences: AppPreferences
    private lateinit var viewModel: LoginViewModel
    private val navigation = mutableListOf<WebAction>()

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        preferences = AppPreferences(context)
        authLocal = AuthLocalDataSource(preferences)
        authLocal.clear()
        val userLocal = UserLocalDataSource()
        lateinit var api: TravelApiService
        val authRemote = AuthRemoteDataSource(Lazy { api }, authLocal, userLocal, TmsManager(context, DialogEventHolder()))
        api = NetworkModule.provideGatewayService(
            NetworkModule.provideGatewayRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
        )
        repository = AuthUserRepositoryImpl(authRemote, authLocal, userLocal)
        val openChatApi = NetworkModule.provideOpenChatApi(
            NetworkModule.provideOpenChatRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
        )
        val internalApi = NetworkModule.provideInternalApi(NetworkModule.provideRetrofit(NetworkModule.provideLongTimeoutClient(Lazy { authLocal })))
        val openChatPreference = OpenChatPreference(context)
        val openChatMoveUseCase = OpenChatNavigationHandler(
            repository,
            ChatDetailRepositoryImpl(openChatApi, internalApi),
            JoinChatRoomRepositoryImpl(Lazy { openChatApi }),
            UserRepositoryImpl(Lazy { api }, userLocal),
            Lazy { OpenChatServiceRepository(context, repository, OpenChatUserRepositoryImpl(Lazy { openChatApi }, repository), openChatPreference) },
            openChatPreference,
            DialogEventHolder()
        )
        val pedometerMoveUseCase = PedometerMoveUseCase(
            context,
            PedometerServiceRepository(context, repository, PedometerRepositoryImpl(Lazy { api }, userLocal), preferences),
            authLocal,
            DialogEventHolder()
        )
        // The user said no to biometric login before, so a login goes straight on to its redirect.
        preferences.putBooleanOrRemove("BOOLEAN_BIO_SETTING", false)
        viewModel = LoginViewModel(
            context, repository, WebViewRepositoryImpl(), BiometricLogin(), KakaoLogin(context), NaverLogin(context),
            preferences, pedometerMoveUseCase, openChatMoveUseCase
        )
        viewModel.navigationListener = { navigation += it }
    }

    @After
    fun tearDown() {
        UserApiClient.instance.signedInAccessToken = null
        preferences.putBooleanOrRemove("BOOLEAN_BIO_SETTING", null)
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    /** Runs the main looper until [done] holds (the view model's calls resume on it). */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun logIn(id: String, password: String) {
        viewModel.loginWithIdPassword(id, password, true)
        settle { navigation.isNotEmpty() || viewModel.alertDialogState.value != null }
    }

    @Test
    fun rightPasswordSignsInAndClosesTheLogin() {
        logIn("traveler@example.com", "travel1234")

        assertEquals(listOf<WebAction>(WebAction.CloseLoginView), navigation)
        assertTrue(repository.isLoggedIn())
        assertTrue(authLocal.getToken().isNotEmpty())
        assertFalse(viewModel.loading.value)
    }

    @Test
    fun firstLoginOffersBiometricLogin() {
        preferences.putBooleanOrRemove("BOOLEAN_BIO_SETTING", null)
        viewModel.loginWithIdPassword("planner@example.com", "planner5678", true)
        settle { viewModel.bottomSheetState.value != null }

        assertEquals(ResourceIds.StringIds.bio_recommend_message, viewModel.bottomSheetState.value?.messageRes)
        assertTrue(repository.isLoggedIn())
    }

    @Test
    fun wrongPasswordShowsTheAuth200DialogAndStaysSignedOut() {
        logIn("traveler@example.com", "not-the-password")

        val dialog = viewModel.alertDialogState.value
        assertEquals(ResourceIds.StringIds.login_error_auth_200_title, dialog?.title)
        assertEquals(ResourceIds.StringIds.login_error_auth_200_message, dialog?.messageRes)
        assertEquals(listOf<WebAction>(), navigation)
        assertFalse(repository.isLoggedIn())
    }

    @Test
    fun kakaoLoginOfAnUnlinkedAccountOffersToJoin() {
        UserApiClient.instance.signedInAccessToken = "kakao-access-1"
        viewModel.startKakaoLogin(context, true)
        settle { viewModel.alertDialogState.value != null }

        assertEquals(context.getString(ResourceIds.StringIds.login_error_auth_207, "카카오"), viewModel.alertDialogState.value?.message)
        assertFalse(repository.isLoggedIn())
        assertFalse(viewModel.loading.value)
    }

    @Test
    fun cancelledNaverLoginShowsNoErrorAndFreesTheForm() {
        viewModel.startNaverLogin(context, true)
        settle { !viewModel.loading.value }

        assertNull(viewModel.alertDialogState.value)
        assertFalse(viewModel.loading.value)
    }

    @Test
    fun tokensTheServerDoesNotKnowEndTheSession() {
        logIn("traveler@example.com", "travel1234")
        assertTrue(repository.isLoggedIn())

        viewModel.requestLoginStatus("unknown.token.value", "unknown.refresh.value", "")
        settle { !repository.isLoggedIn() }

        assertFalse(repository.isLoggedIn())
        assertEquals("", authLocal.getToken())
    }

    @Test
    fun forcedPasswordChangeSucceedsAndAWrongCurrentPasswordIsNamed() {
        logIn("traveler@example.com", "travel1234")
        navigation.clear()

        viewModel.requestChangePassword("wrong-current", "journey2026", "journey2026", true)
        settle { viewModel.alertDialogState.value != null }
        assertEquals(ResourceIds.StringIds.password_change_error_043, viewModel.alertDialogState.value?.messageRes)

        viewModel.alertDialogState.value = null
        viewModel.requestChangePassword("travel1234", "journey2026", "journey2026", true)
        settle { viewModel.alertDialogState.value != null }
        assertEquals(ResourceIds.StringIds.password_change_force_success, viewModel.alertDialogState.value?.messageRes)
    }
}
