/*
 * Shows the login screen as a Compose view inside a BaseLoginFragment subclass and supplies the
 * base class with back handling and title and subtitle resources. When the view is created, it
 * posts a HanaEvent and then renders LoginScreen with the fragment's args. LoginScreen reports how
 * it ended through a callback. CLOSE ends the screen with a "login" close result, and NAVIGATE
 * calls finishFragment. Pager positions reach the compose tree through selectedTab.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.bridge.NativeScreenResult
import app.compose.extension.pageIndexState
import app.login2.LoginScreen
import app.login2.NavigationAction
import com.cylevo.dotcom.R
import dagger.hilt.android.AndroidEntryPoint
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class LoginFragment : BaseLoginFragment() {

    /**
     * Back press never pops normally. It always closes through navigateToLogin, and the callback
     * starts out enabled.
     */
    override val backCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateToLogin()
            }
        }

    override val titleRes: Int =
        R.string.login

    override val subtitleRes: Int =
        R.string.login_explane


    /**
     * Shared with LoginScreen through pageIndexState. onIndexChanged writes it, so the compose
     * tabs follow the pager.
     */
    private val selectedTab = mutableStateOf(0)

    /**
     * Both back press and the CLOSE action end here, so the close result tagged "login", with
     * NoneData, is the only result this screen returns.
     */
    private fun navigateToLogin() =
        removeSelfWithResult(NativeScreenResult.ofClose("login", NativeScreenResult.ScreenData.NoneData))

    /**
     * Super runs first so the base pager handling finishes before the compose tab state changes.
     */
    override fun onIndexChanged(position: Int) {
        super.onIndexChanged(position)
        selectedTab.value = position
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Asks listeners of HanaEvent to hide the GNB while this screen is shown.
        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destroyed view tree lifecycle, so it follows
            // the fragment's view rather than window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CompositionLocalProvider(
                    pageIndexState provides selectedTab
                ) {
                    LoginScreen(
                        loginParams = args,
                        loginFinishCheck = { backReason ->
                            when (backReason) {
                                NavigationAction.CLOSE -> navigateToLogin()
                                NavigationAction.NAVIGATE -> finishFragment()
                            }
                        }
                    )
                }
            }
        }
    }

}
