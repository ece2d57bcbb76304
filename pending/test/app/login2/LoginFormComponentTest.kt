package app.login2

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.auth3.RequestLogin
import app.util.WebAction
import com.cylevo.dotcom.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The login form (job 1) as LoginScreen composes it: the login button checks the fields and
 * hands LoginScreen's handler a RequestLoginWithIdPassword, or shows the first error.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFormComponentTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val composeTestRule = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                shadowOf(context.packageManager)
                    .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            }
        })
        .around(composeTestRule)

    private val events = mutableListOf<WebAction>()

    private fun showForm() {
        composeTestRule.setContent {
            LoginFormComponent(
                showCaptcha = mutableStateOf(false),
                refreshCaptcha = mutableStateOf(false),
                submitClickFlag = mutableStateOf(false),
                isAutoLogin = mutableStateOf(true),
                password = mutableStateOf(""),
                isErrorCaptcha = mutableStateOf(false),
                loginEvent = { events += it }
            )
        }
    }

    private fun type(email: String, password: String) {
        composeTestRule.onNodeWithTag("LoginFormComponent::EmailInputTextView").performTextInput(email)
        composeTestRule.onNodeWithTag("LoginFormComponent::PwInputTextView").performTextInput(password)
    }

    @Test
    fun filledFormSendsTheLoginWithTheTrimmedEmail() {
        showForm()
        type(" traveler@example.com ", "travel1234")
        composeTestRule.onNodeWithTag("LoginFormComponent::LoginButton").performClick()
        composeTestRule.waitForIdle()

        assertTrue(events.first() is WebAction.SendClickCrmButton)
        assertEquals(
            WebAction.RequestLoginWithIdPassword("traveler@example.com", "travel1234", RequestLogin.Captcha("", "IMAGE")),
            events.last()
        )
    }

    @Test
    fun emptyEmailShowsItsErrorAndSendsNothing() {
        showForm()
        composeTestRule.onNodeWithTag("LoginFormComponent::LoginButton").performClick()
        composeTestRule.waitForIdle()

        assertEquals(listOf<WebAction>(), events)
        composeTestRule.onNodeWithTag("LoginFormComponent::ErrorMessage")
            .assertTextEquals(context.getString(R.string.login_error_empty_email))
    }

    @Test
    fun malformedEmailIsRefusedBeforeTheServer() {
        showForm()
        type("traveler-at-example", "travel1234")
        composeTestRule.onNodeWithTag("LoginFormComponent::LoginButton").performClick()
        composeTestRule.waitForIdle()

        assertEquals(listOf<WebAction>(), events)
        composeTestRule.onNodeWithTag("LoginFormComponent::ErrorMessage")
            .assertTextEquals(context.getString(R.string.login_error_invalid_email))
    }
}
