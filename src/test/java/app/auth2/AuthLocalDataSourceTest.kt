/*
 * Builds AuthLocalDataSource over AppPreferences of a fresh Robolectric context. With nothing
 * stored, isLoggedIn and the first value of getLoginState must both be false.
 */
package app.auth2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth3.RequestLogin
import app.util.AppPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthLocalDataSourceTest {
    @Test
    fun withoutStoredTokensNobodyIsSignedIn() {
        val source = AuthLocalDataSource(AppPreferences(ApplicationProvider.getApplicationContext<Context>()))

        assertFalse(source.isLoggedIn())
        // first() takes only the flow's current value, and runBlocking keeps the check
        // synchronous.
        assertFalse(runBlocking { source.getLoginState().first() })
        // Nothing to renew: the app opens an anonymous session.
        assertEquals(RequestLogin.LoginPurpose.ANONYMOUS, source.getAuthStatus())
    }
}
