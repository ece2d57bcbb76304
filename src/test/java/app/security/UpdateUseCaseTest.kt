package app.security

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateUseCaseTest {
    private val preference = AppPreferences(ApplicationProvider.getApplicationContext<Context>())

    /** (show the dialog, show a cancel button, message) for the app's version 11.11.0 */
    private fun decide(json: String): Triple<Boolean, Boolean, String> {
        var answer: Triple<Boolean, Boolean, String>? = null
        UpdateUseCase(preference).checkForUpdate(json) { showDialog, showCancel, message ->
            answer = Triple(showDialog, showCancel, message)
        }
        return answer!!
    }

    @Test
    fun recommendedUpdateCanBeSkippedAndIsAskedOncePerInterval() {
        // the stand-in server's Remote Config value: forced below 11.0.0, recommended below 11.12.0
        val json = javaClass.getResource("/stubs/server/data/update.json")!!.readText()

        assertEquals(Triple(true, true, "A new version is available."), decide(json))
        // within its 24 hour interval it is not asked again
        assertEquals(false, decide(json).first)
    }

    @Test
    fun forcedUpdateHasNoCancelButton() {
        val json = """{"android":{"force":[{"ver":"11.12.0","msg":"Update now."}],
            "recommend":[{"ver":"12.0.0","msg":"Later.","interval":24}]}}"""

        assertEquals(Triple(true, false, "Update now."), decide(json))
    }

    @Test
    fun versionPartsAreComparedAsNumbers() {
        // as text "11.9.0" would sort above "11.11.0"; an equal version is no update either
        val json = """{"android":{"force":[{"ver":"11.9.0","msg":"Old."}],
            "recommend":[{"ver":"11.11.0","msg":"Same.","interval":0}]}}"""

        assertEquals(Triple(false, false, ""), decide(json))
    }
}
