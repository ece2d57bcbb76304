/*
 * Draws LoginFormComponent in a bare ComponentActivity and works it through its semantics tree, as
 * a user would: fields are focused and filled, then the login button is tapped. Each showForm
 * starts a new activity with fresh states, and every WebAction the form emits is appended to
 * events, so a test can check both the order of events and the final login request. Fields are
 * found by their test tags, while the captcha's text field is found by a breadth-first search
 * below its view. closeActivities tears down every activity a test started, earlier forms
 * included.
 */
package app.login2

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.auth3.RequestLogin
import app.util.WebAction
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The login form as LoginScreen composes it, drawn in an activity: the login
 * button checks the fields (and the captcha once it is asked for) and hands LoginScreen's handler
 * a RequestLoginWithIdPassword, or shows the first error.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class LoginFormComponentTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val events = mutableListOf<WebAction>()
    /**
     * Every activity started in the test; activity is always the newest, so a second showForm
     * gives a fresh form while the older one lives until closeActivities.
     */
    private val started = mutableListOf<ActivityController<ComponentActivity>>()
    private val activity get() = started.last()

    private fun showForm(showCaptcha: Boolean = false) {
        // The bare ComponentActivity is registered with the shadow package manager before it is
        // built; IfNotPresent keeps a second showForm from adding it again.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        started += Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent {
            // Only showCaptcha comes from the test; every other state is new for each form, so
            // nothing typed earlier carries into a fresh one.
            LoginFormComponent(
                showCaptcha = mutableStateOf(showCaptcha),
                refreshCaptcha = mutableStateOf(false),
                submitClickFlag = mutableStateOf(false),
                isAutoLogin = mutableStateOf(true),
                password = mutableStateOf(""),
                isErrorCaptcha = mutableStateOf(false),
                loginEvent = { events += it }
            )
        }
        // Lets the first composition and layout finish so the tagged nodes exist before they are
        // searched.
        idle(200)
    }

    @After
    fun closeActivities() {
        // pause, stop, destroy walks each activity back down from the resumed state that setup
        // left it in.
        started.forEach { it.pause().stop().destroy() }
        idle(200)
    }

    /**
     * Searches only the newest activity's views, so an older form on screen is never matched.
     */
    private fun node(tag: String): SemanticsNode? =
        nodes(activity.get().window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun type(tag: String, text: String) = type(node(tag)!!, text)

    /** As a user types: the field takes the focus first. */
    private fun type(field: SemanticsNode, text: String) {
        field.config[SemanticsActions.RequestFocus].action!!.invoke()
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // Idling lets the change recompose before the next step reads or taps the form.
        idle(100)
    }

    /** The captcha's own text field, which has no tag of its own. */
    private fun captchaField(): SemanticsNode =
        generateSequence(listOf(node("LoginFormComponent::CaptchaView")!!)) { level -> level.flatMap { it.children }.ifEmpty { null } }
            .flatten().first { it.config.getOrNull(SemanticsActions.SetText) != null }

    /** A tap more than the button's one second after the last one (it takes one tap a second). */
    private fun clickLogin() {
        // idleFor moves the main looper's clock ahead by a second, so each tap clears the button's
        // interval even when taps follow one another at once in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        node("LoginFormComponent::LoginButton")!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle(200)
    }

    /**
     * The tagged node's text parts joined with joinToString's default separator, or null when the
     * node is missing.
     */
    private fun text(tag: String) = node(tag)?.config?.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    @Test
    fun filledFormSendsTheLoginWithTheTrimmedEmail() {
        showForm()
        type("LoginFormComponent::EmailInputTextView", " traveler@example.com ")
        type("LoginFormComponent::PwInputTextView", "travel1234")
        clickLogin()

        // The click report comes first and the login request last.
        assertTrue(events.first() is WebAction.SendClickCrmButton)
        // The email arrives without its surrounding spaces; with no captcha shown, Captcha has
        // empty text and type IMAGE.
        assertEquals(
            WebAction.RequestLoginWithIdPassword("traveler@example.com", "travel1234", RequestLogin.Captcha("", "IMAGE")),
            events.last()
        )
    }

    @Test
    fun anEmptyOrMalformedEmailIsRefusedBeforeTheServer() {
        showForm()
        // Nothing typed: the empty-email message is the one shown.
        clickLogin()
        assertEquals(context.getString(R.string.login_error_empty_email), text("LoginFormComponent::ErrorMessage"))

        // a fresh form
        showForm()
        // An address without an @ fails the format check.
        type("LoginFormComponent::EmailInputTextView", "traveler-at-example")
        type("LoginFormComponent::PwInputTextView", "travel1234")
        clickLogin()
        assertEquals(context.getString(R.string.login_error_invalid_email), text("LoginFormComponent::ErrorMessage"))
        // Neither refused attempt emits any event, not even SendClickCrmButton.
        assertEquals(listOf<WebAction>(), events)
    }

    @Test
    fun onceACaptchaIsAskedForTheLoginWaitsForItsTextAndSendsIt() {
        showForm(showCaptcha = true)
        type("LoginFormComponent::EmailInputTextView", "traveler@example.com")
        type("LoginFormComponent::PwInputTextView", "travel1234")
        clickLogin()
        // With the captcha shown but empty, nothing is emitted and the captcha view's own error
        // text is shown.
        assertEquals(listOf<WebAction>(), events)
        assertEquals(context.getString(R.string.txt_captcha_error), text("LoginFormComponent::CaptchaView::ErrorText"))

        // The typed captcha text is sent as typed, still with type IMAGE.
        type(captchaField(), "7K2P9")
        clickLogin()
        assertEquals(
            WebAction.RequestLoginWithIdPassword("traveler@example.com", "travel1234", RequestLogin.Captcha("7K2P9", "IMAGE")),
            events.last()
        )
    }
}
