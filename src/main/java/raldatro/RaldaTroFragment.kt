/*
 * Hosts the RaldaTro Compose screen in a fragment and manages the bottom tab bar around it. On
 * first show it records whether the bar was visible and posts a HIDE event over EventBus. When the
 * screen's callback fires, it posts a NATIVE event for home, restores the recorded bar state with
 * animation, and finishes the fragment. The recorded state survives recreation through the
 * saved-instance bundle.
 */
package raldatro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.home2.BottomGnbViewModel
import app.ui.base2.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import event2.HanaEvent
import pelsatra.RaldaTroScreen
import org.greenrobot.eventbus.EventBus
import presentation.viewmodel.raldatro.RaldaTroViewModel

@AndroidEntryPoint
class RaldaTroFragment : BaseFragment() {
    /**
     * Scoped to the activity, so its state outlives this fragment.
     */
    private val viewModel by activityViewModels<RaldaTroViewModel>()

    /**
     * Bar visibility from before this screen hid it, used to restore the bar on exit.
     */
    private var isDefaultGNB = false

    /**
     * True once isDefaultGNB holds a captured or restored value.
     */
    private var isGnbCaptured = false

    private val tabViewModel: BottomGnbViewModel by lazy {
        ViewModelProvider(requireActivity())[BottomGnbViewModel::class.java]
    }

    /**
     * Whether the bottom tab bar is shown right now.
     */
    private fun shouldShow(): Boolean = tabViewModel.gnbVisible.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)

        // After recreation the bar is already hidden by this screen, so reading it again would
        // record false. Restoring the saved value and marking it captured prevents that.
        if (savedInstanceState?.containsKey("STATE_DEFAULT_GNB") == true) {
            isDefaultGNB = savedInstanceState.getBoolean("STATE_DEFAULT_GNB")
            isGnbCaptured = true
        }

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // Captures the bar state only once, but posts HIDE every time the effect starts.
                LaunchedEffect(Unit) {
                    if (!isGnbCaptured) {
                        isDefaultGNB = shouldShow()
                        isGnbCaptured = true
                    }

                    EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))
                }

                RaldaTroScreen(
                    raldaTroViewModel = viewModel,
                    statusBarHeight = statusBarHeight
                ) {
                    // Exit callback, run in order: NATIVE event with home, restore the bar with
                    // animation, then finish.
                    EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.NATIVE).apply {
                        putString("STR_SCREEN", "home")
                    })

                    EventBus.getDefault().post(
                        HanaEvent(if (isDefaultGNB) {
                            HanaEvent.GnbEvent.SHOW
                        } else {
                            HanaEvent.GnbEvent.HIDE
                        }).apply {
                            putBoolean("BOOLEAN_ANIM", true)
                        }
                    )

                    finishFragment()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The value is saved only after capture, so an uncaptured default of false is never
        // persisted as the bar's real state.
        if (isGnbCaptured) outState.putBoolean("STATE_DEFAULT_GNB", isDefaultGNB)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Hidden passes true to setDataLoading, and visible again passes false.
        viewModel.setDataLoading(hidden)
    }

    /**
     * Never assigned here, so both transition animations stay 0 (none).
     */
    private var topInset = 0
    override val enterAnimation get() = topInset
    private var bottomInset = 0
    override val animation get() = bottomInset
}
