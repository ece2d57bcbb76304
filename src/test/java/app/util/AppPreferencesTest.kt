/*
 * Checks two AppPreferences rules through its public methods: cookie strings are kept apart from
 * ordinary strings, so removing a key leaves the cookie, and putBooleanOrRemove with null leaves
 * the key unset rather than false.
 */
package app.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    private val preferences = AppPreferences(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun webCookiesStayApartFromAppSettings() {
        preferences.putCookieString("sessionId", "abc")
        preferences.putString("sessionId", "setting")

        preferences.remove("sessionId")

        assertEquals("abc", preferences.getCookieString("sessionId"))
        // A removed ordinary string reads back as the empty string, not null.
        assertEquals("", preferences.getString("sessionId"))
    }

    @Test
    fun nullFlagIsStoredAsUnset() {
        preferences.putBooleanOrRemove(AppPreferences.BIO_SETTING_KEY, false)
        assertEquals(false, preferences.getBooleanOrNull(AppPreferences.BIO_SETTING_KEY))

        preferences.putBooleanOrRemove(AppPreferences.BIO_SETTING_KEY, null)
        assertNull(preferences.getBooleanOrNull(AppPreferences.BIO_SETTING_KEY))
    }
}
