/*
 * Shows the home screen as Compose content inside a fragment, and passes it mutable state holders
 * that the fragment's callbacks update. Arguments read in onArgsBound and onCreateView set a
 * refresh flag, choose the entry point for initRaldaTro, and hand tab and component route ids to
 * HomeScreen. Each id is cleared in the args after reading, so it is used once. Visibility and
 * start/stop callbacks write into lifecycleStarted and hiddenState, and onReady and onShown switch
 * a full-screen overlay on and off.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.action.RaldaTroConstants
import app.home2.BottomGnbViewModel
import app.home2.MarketingPopupViewModel
import app.storage.PrefsStore
import app.webaction.HomeScreen
import org.greenrobot.eventbus.EventBus
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.AndroidEntryPoint
import event2.HanaEvent
import presentation.viewmodel.raldatro.RaldaTroViewModel

@AndroidEntryPoint
class MainFragment : HiltFragment() {

    override val animation: Int = 0
    override val enterAnimation: Int = ResourceIds.AttrIds.enterAnimation
    override val isBackHandled: Boolean = false

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this view model
     * gets the same instance.
     */
    private val mainViewModel: RaldaTroViewModel by activityViewModels()
    /**
     * Lazy because requireActivity throws until the fragment is attached; the activity as owner
     * makes the instance shared, as with mainViewModel.
     */
    private val homeViewModel: MarketingPopupViewModel by lazy {
        ViewModelProvider(requireActivity())[MarketingPopupViewModel::class.java]
    }
    private val tabViewModel: BottomGnbViewModel by lazy {
        ViewModelProvider(requireActivity())[BottomGnbViewModel::class.java]
    }

    /**
     * HomeScreen reads these holders, so assigning .value here recomposes it.
     */
    private val lifecycleStarted = mutableStateOf(false)
    private val hiddenState = mutableStateOf(false)
    private val refreshState = mutableStateOf(false)
    /**
     * -1 means no route; only .value is ever reassigned, never the holder passed to HomeScreen.
     */
    private var tabRouteDeeplinkId = mutableStateOf(-1)
    private var componentRouteDeeplinkId = mutableStateOf(-1)
    private val loading = mutableStateOf(false)

    override fun onArgsBound(args: PrefsStore?) {
        // Posted to the default EventBus every time args are bound, with the screen name set to
        // "home".
        EventBus.getDefault()
            .post(HanaEvent(HanaEvent.GnbEvent.NATIVE).apply { putString("STR_SCREEN", "home") })

        args?.let { argBundle ->
            if (argBundle.getBooleanOrDefault("BOOLEAN_REFRESH", false)) {
                // Writing false back into the args makes the same args trigger only one refresh.
                argBundle.putBoolean("BOOLEAN_REFRESH", false)
                refreshState.value = true
            }
        }
        // RaldaTro starts with the PUSH entry point only when both push flags are set. A missing
        // flag or missing args falls back to RECALL.
        if (isTop()) {
            // resetTab and the RaldaTro start run only when isTop() is true; otherwise the push
            // flags stay in the args.
            tabViewModel.resetTab()
            args?.let {
                if (
                    it.getBooleanOrDefault("RECEIVE_PUSH_RUNNING_THE_APP", false) &&
                    it.getBooleanOrDefault("SHOW_HANA_ON", false)
                ) {
                    mainViewModel.initRaldaTro(RaldaTroConstants.EntryPoint.PUSH)
                } else {
                    mainViewModel.initRaldaTro(RaldaTroConstants.EntryPoint.RECALL)
                }
                // Removed so a later bind of the same args falls back to RECALL.
                it.remove("RECEIVE_PUSH_RUNNING_THE_APP")
                it.remove("SHOW_HANA_ON")
            } ?: run {
                mainViewModel.initRaldaTro(RaldaTroConstants.EntryPoint.RECALL)
            }
        }

        // Route ids are reset after being read
        tabRouteDeeplinkId.value = args?.getIntOrNull("TAB_ID") ?: -1
        // A missing id gives -1; for example TAB_ID 3 sets the holder to 3, then the args hold -1.
        componentRouteDeeplinkId.value = args?.getIntOrNull("COMPONENT_ID") ?: -1
        args?.putInt("TAB_ID", -1)
        args?.putInt("COMPONENT_ID", -1)
    }

    override fun onReady() {
        loading.value = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val args: PrefsStore? = args
        // Reads and clears the ids the same way as onArgsBound, so only the first of the two reads
        // gets the ids and a later read gets -1.
        tabRouteDeeplinkId.value = args?.getIntOrNull("TAB_ID") ?: -1
        componentRouteDeeplinkId.value = args?.getIntOrNull("COMPONENT_ID") ?: -1
        args?.putInt("TAB_ID", -1)
        args?.putInt("COMPONENT_ID", -1)

        return ComposeView(requireContext()).apply {
            // Keeps the composition alive until the fragment's view lifecycle is destroyed, not
            // just detached.
            this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Passes a reference to isTop, so composables check it when they call it, not when
                // the composition is set up.
                CompositionLocalProvider(
                    FalseFlags.falseProvider provides ::isTop
                ) {
                    HomeScreen(
                        tabRouteDeeplinkId,
                        componentRouteDeeplinkId,
                        mainViewModel,
                        homeViewModel,
                        lifecycleStarted,
                        hiddenState,
                        refreshState
                    )
                    // The overlay shows from onReady until onShown and is emitted
                    // after HomeScreen so it draws over it.
                    if (loading.value) {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(colorResource(id = ResourceIds.ColorIds.loadingOverlay))
                        )
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // All three take the same isHidden value, and the view model is kept in sync with what the
        // screen sees.
        lifecycleStarted.value = isHidden
        hiddenState.value = isHidden
        mainViewModel.hidden = isHidden
    }

    override fun onStart() {
        super.onStart()
        // Only the top fragment changes lifecycleStarted; onStart sets false and onStop sets true.
        if (isTop()) {
            lifecycleStarted.value = false
        }
    }

    override fun onStop() {
        super.onStop()
        if (isTop()) {
            lifecycleStarted.value = true
        }
    }

    override fun onShown() {
        loading.value = false
    }
}
