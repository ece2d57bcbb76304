package com.cylevo.dotcom

import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.home2.MainHomeViewModel
import app.login.LoginFragment
import app.ui.fragment.MainFragment
import app.util.SemanticsKeys
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.logInFromALoginLink
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.picture
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.touch
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The login screen reached from the launcher against the stand-in server, as a member uses it. Native graphics, as
 * the start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class LoginFromLauncherTest {

    /** A server for each test: a password changed or put off stays so on it. */
    @get:Rule(order = 0)
    val server = ProgramStartTest.StandInServer()

    @get:Rule(order = 1)
    val started = StartedActivities()

    private fun fragments(main: ActivityController<MainActivity>) = main.get().supportFragmentManager.fragments

    private fun tagged(main: ActivityController<MainActivity>, tag: String) =
        nodes(main.get().window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** A tap more than a second after the last one (the login button takes one tap a second). */
    private fun tap(node: SemanticsNode) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** As a user types: the field takes the focus first. */
    private fun type(field: SemanticsNode, text: String) {
        field.config[SemanticsActions.RequestFocus].action!!.invoke()
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(100)
    }

    @Test
    fun aLoginServerLinkOpensTheLoginWhoseRightPasswordSignsInAndGoesBackToTheHome() {
        prepareDevice()
        val main = started.fromTheLauncher()

        logInFromALoginLink(main, "traveler@example.com", "travel1234")

        // signed in, the screen offers biometric login for the next time: not now
        val offer = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && "Not now" in ProgramStartTest.texts(it.window!!.decorView) } }
        tap(nodes(offer.window!!.decorView).first { it.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Not now" } == true })
        waitFor { fragments(main).none { it is LoginFragment }.takeIf { it } }
        val home = fragments(main).first { it is MainFragment }
        assertTrue(ViewModelProvider(home)[MainHomeViewModel::class.java].isLoggedIn())
    }

    @Test
    fun aPasswordToChangeIsAskedOnAScreenOfItsOwnThatHidesTheLoginFormAndTakesEveryTouchOnIt() {
        prepareDevice()
        val main = started.fromTheLauncher()
        logInFromALoginLink(main, "renewal@example.com", "renewal2020")
        val change = waitFor { nodes(main.get().window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PasswordChangeView::ChangeButton" } }
        idle(500)

        // the login form is still composed under the change form, and no pixel of its Log in button shows through
        val loginButton = tagged(main, "LoginFormComponent::LoginButton")
        val buttonColour = main.get().getColor(loginButton.config[SemanticsKeys.backgroundColorResKey])
        val window = picture(main.get(), "login-password-change")
        val bounds = loginButton.boundsInWindow
        val shown = (bounds.left.toInt() until bounds.right.toInt()).flatMap { x -> (bounds.top.toInt() until bounds.bottom.toInt()).map { y -> window.getPixel(x, y) } }
        assertTrue(shown.isNotEmpty() && buttonColour !in shown)

        val decor = main.get().window.decorView
        val stillAsked = { fragments(main).any { it is LoginFragment } && nodes(decor).any { it.config.getOrNull(SemanticsProperties.TestTag) == "PasswordChangeView" } }

        // the login's close X, drawn under the blank right part of the change screen's toolbar, and the blank below the buttons
        val loginClose = nodes(fragments(main).first { it is LoginFragment }.requireView()).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInWindow.bottom < decor.height / 8 && it.boundsInWindow.left > decor.width / 2 }
        touch(main.get(), loginClose)
        touch(main.get(), Offset(decor.width / 2f, (change.boundsInWindow.bottom + decor.height) / 2))
        idle(1000)
        assertTrue(stillAsked())

        // Change with nothing typed is refused by the form's check; Later puts the change off, says so, and closes the login
        touch(main.get(), change)
        idle(1000)
        assertTrue(stillAsked() && nodes(decor).any { it.config.getOrNull(SemanticsProperties.TestTag) == "PasswordChangeView::CurrentPasswordError" })
        touch(main.get(), tagged(main, "PasswordChangeView::LaterButton"))
        val done = waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "You can change your password later." in ProgramStartTest.texts(it.window!!.decorView) } }
        tap(nodes(done.window!!.decorView).first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        waitFor { fragments(main).none { it is LoginFragment }.takeIf { it } }
    }

    @Test
    fun aChangedPasswordIsSaidToBeChangedAndTheMemberStaysSignedIn() {
        prepareDevice()
        val main = started.fromTheLauncher()
        logInFromALoginLink(main, "renewal@example.com", "renewal2020")
        waitFor { nodes(main.get().window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PasswordChangeView::ChangeButton" } }
        idle(500)
        fun change(current: String, new: String) {
            listOf("Current" to current, "Change" to new, "ChangeConfirm" to new).forEach { (field, text) -> type(tagged(main, "PasswordChangeView::${field}PasswordTextField"), text) }
            touch(main.get(), tagged(main, "PasswordChangeView::ChangeButton"))
        }
        fun dialogSaying(text: String) = waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in ProgramStartTest.texts(it.window!!.decorView) } }

        // a wrong current password: the form's check refuses it (not the one just used to log in), and the change is still asked
        change("renewal2021", "journey2030")
        idle(1000)
        assertTrue(nodes(main.get().window.decorView).any { it.config.getOrNull(SemanticsProperties.TestTag) == "PasswordChangeView::CurrentPasswordError" })
        change("renewal2020", "journey2030")
        val done = dialogSaying("Your password was changed.")
        tap(nodes(done.window!!.decorView).first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        waitFor { fragments(main).none { it is LoginFragment }.takeIf { it } }
        assertTrue(ViewModelProvider(fragments(main).first { it is MainFragment })[MainHomeViewModel::class.java].isLoggedIn())
    }
}
