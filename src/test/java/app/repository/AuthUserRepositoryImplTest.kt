/*
 * Drives sign-in through the AuthApi that ServedClients builds, with the gateway property pointing
 * at a StubServer started for each test on a local port. Each test starts from cleared local auth
 * data, so it begins signed out. Results are checked by casting to Result2 or NetworkResult
 * variants and by reading device-side state through isLoggedIn and getAuthToken. Server refusals
 * are compared by the code carried in a ServerError's error data. Order inside a test matters:
 * password changes and biometric registration are only made after a logIn call has stored a
 * session.
 */
package app.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.NetworkResult
import api.response.DataWrapper
import api.response.SimpleResponse
import app.auth3.RequestLogin
import app.auth3.ResponseAuth
import app.auth3.ResponseChangePasswordDto
import app.auth3.Result2
import app.auth3.SocialLoginType
import app.di.ServedClients
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * The login jobs as LoginViewModel drives them through AuthApi (AuthUserRepositoryImpl over
 * AuthRemoteDataSource, AuthLocalDataSource and UserLocalDataSource, on the gateway client that
 * NetworkModule builds), against the stand-in server and its users.
 */
@RunWith(RobolectricTestRunner::class)
class AuthUserRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Zero until setUp stores the port that StubServer.start returns; tearDown stops the server on
     * that same port.
     */
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var repository: AuthApi

    @Before
    fun setUp() {
        port = StubServer.start(0)
        // The property is set before ServedClients builds its clients below, so their gateway
        // calls reach the local server.
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        clients = ServedClients(context)
        // Clears any token left by an earlier test, so every test starts signed out; the
        // isLoggedIn check after the refused logins relies on this.
        clients.authLocal.clear()
        repository = clients.authApi
    }

    @After
    fun tearDown() {
        // Clearing the property keeps later tests in the same run from addressing a server that is
        // about to be stopped.
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    /** What LoginViewModel.loginWithIdPassword sends. */
    private fun logIn(id: String, password: String) = runBlocking {
        // Every LOGIN call in these tests passes true as the second argument; the STATUS check
        // below passes false.
        repository.search(
            RequestLogin(issueType = "LOGIN", autoLogin = true, loginType = SocialLoginType.CYLEVO, id = id, password = password, from = RequestLogin.LoginFrom.LoginWithId),
            true
        )
    }

    /**
     * Casts without checking, so a Success or null result fails the test with a cast exception
     * rather than an assertion; a missing errorData or data gives null, which then fails
     * assertEquals.
     */
    private fun serverCode(result: Result2<*>?) = (result as Result2.ServerError<*>).errorData?.data?.code

    // ID and password login
    @Test
    fun rightPasswordSignsInAndTheSessionIsKept() {
        val traveler = logIn("traveler@example.com", "travel1234")
        assertTrue((traveler as Result2.Success<ResponseAuth>).data.login)
        assertTrue(repository.isLoggedIn())
        // The token AuthApi reports must be the one the local data source stored, and it must not
        // be empty.
        assertEquals(clients.authLocal.getToken(), repository.getAuthToken())
        assertTrue(repository.getAuthToken().isNotEmpty())
        // Kept to show that the second login issues a different token rather than reusing the
        // first.
        val travelerToken = repository.getAuthToken()

        // A second member replaces the first one's session.
        val planner = logIn("planner@example.com", "planner5678")
        assertTrue((planner as Result2.Success<ResponseAuth>).data.login)
        assertTrue(repository.isLoggedIn())
        assertNotEquals(travelerToken, repository.getAuthToken())
    }

    @Test
    fun wrongPasswordOrEmptyIdIsRefusedWithAuth200() {
        // Both a wrong password and an empty id come back as a ServerError carrying the same code,
        // and neither leaves a session behind.
        assertEquals("AUTH_200", serverCode(logIn("traveler@example.com", "wrong-password")))
        assertEquals("AUTH_200", serverCode(logIn("", "travel1234")))
        assertFalse(repository.isLoggedIn())
    }

    // Session check and logout
    @Test
    fun statusCheckHoldsTheSessionAndLogoutEndsIt() {
        logIn("traveler@example.com", "travel1234")
        // A STATUS request from the web-scheme path carries no id or password; it is made while
        // the session from the line above is held.
        val status = runBlocking {
            repository.search(RequestLogin(issueType = "STATUS", from = RequestLogin.LoginFrom.LoginWebSchemeAuthToken), false)
        }
        assertTrue((status as Result2.Success<ResponseAuth>).data.login)

        // The server hands out anonymous tokens on logout; the member session is gone.
        val loggedOut = runBlocking { repository.loadUserInfo() }
        // loadUserInfo still returns Success; only its login flag turns false.
        assertFalse((loggedOut as Result2.Success<ResponseAuth>).data.login)
        assertFalse(repository.isLoggedIn())

        // logout() clears what is kept on the device.
        repository.logout()
        // After logout the token reads back as the empty string, not null.
        assertEquals("", repository.getAuthToken())
        assertFalse(repository.isLoggedIn())
    }

    // Password change
    @Test
    fun changedPasswordIsTheOneThatSignsInNext() {
        logIn("traveler@example.com", "travel1234")
        // signIn takes the current password, the new one, its confirmation and a flag; with true
        // the change is carried out, while the test further down shows false putting it off.
        val changed = runBlocking { repository.signIn("travel1234", "journey2026", "journey2026", true) }
        // A successful network call is not enough: the payload's own success flag must also be
        // true.
        assertTrue((changed as NetworkResult.Success<DataWrapper<ResponseChangePasswordDto>>).data.payload.success)

        // Logging out first makes the next two logins start with no session; the old password is
        // then refused with the same code as any wrong password.
        repository.logout()
        assertEquals("AUTH_200", serverCode(logIn("traveler@example.com", "travel1234")))
        assertTrue(logIn("traveler@example.com", "journey2026") is Result2.Success)
    }

    @Test
    fun passwordChangeErrorsComeBackAsCodes() {
        logIn("traveler@example.com", "travel1234")
        // Casts to NetworkResult.Success because refused changes still arrive as a successful
        // call, with the reason given in the payload's code.
        fun change(old: String, new: String, confirm: String) =
            (runBlocking { repository.signIn(old, new, confirm, true) } as NetworkResult.Success<DataWrapper<ResponseChangePasswordDto>>).data.payload
        assertEquals("EBCCSTAPI043", change("not-my-password", "journey2026", "journey2026").code)
        assertEquals("EBCCSTAPI044", change("travel1234", "short1", "short1").code)
        assertEquals("EBCCSTAPI045", change("travel1234", "travel1234", "travel1234").code)
        // A new password that passes the three checks above can still be refused; only success
        // false is checked here, not a code.
        assertFalse(change("travel1234", "traveler99", "traveler99").success)

        // Putting the change off (no body) succeeds and keeps the old password.
        val later = runBlocking { repository.signIn("", "", "", false) } as NetworkResult.Success<DataWrapper<ResponseChangePasswordDto>>
        assertTrue(later.data.payload.success)
        repository.logout()
        // The old password still signs in, showing that the put-off change altered nothing.
        assertTrue(logIn("traveler@example.com", "travel1234") is Result2.Success)
    }

    // Biometric login (registration through loginType/toggle, then LOGIN with the BIO id)
    @Test
    fun registeredBiometricIdSignsInAndAnUnknownOneDoesNot() {
        logIn("planner@example.com", "planner5678")
        // Registration happens while signed in as the planner; the third argument is the device id
        // that later serves as the BIO login id.
        val registered = runBlocking { repository.submitRequest(SocialLoginType.BIO, true, "encrypted-device-id") }
        assertTrue((registered as NetworkResult.Success<DataWrapper<SimpleResponse>>).data.payload.isSuccessful())
        repository.logout()

        fun bioLogin(id: String) = runBlocking {
            // A BIO login sends the registered device id in place of an id and password.
            repository.search(RequestLogin(issueType = "LOGIN", loginType = SocialLoginType.BIO, id = id, from = RequestLogin.LoginFrom.LoginWithBio), true)
        }
        assertTrue((bioLogin("encrypted-device-id") as Result2.Success<ResponseAuth>).data.login)
        repository.logout()
        // An id never registered gets the same refusal code as a wrong password.
        assertEquals("AUTH_200", serverCode(bioLogin("another-device-id")))

        // The same device id cannot be registered to a second member.
        logIn("traveler@example.com", "travel1234")
        val taken = runBlocking { repository.submitRequest(SocialLoginType.BIO, true, "encrypted-device-id") }
        // Unlike login refusals, this one arrives as NetworkResult.ServerError and is checked only
        // by the code appearing in the raw error body.
        assertTrue((taken as NetworkResult.ServerError).errorBody!!.contains("AUTH_512"))
    }

    @Test
    fun biometricRegistrationNeedsASignedInMember() {
        // No logIn call runs first, so no session is held after setUp cleared the local auth data.
        val result = runBlocking { repository.submitRequest(SocialLoginType.BIO, true, "encrypted-device-id") }
        assertTrue(result is NetworkResult.ServerError)
    }
}
