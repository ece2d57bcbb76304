/*
 * Hosts the pedometer Compose screen in a fragment. Bound arguments send the view model to its
 * main tab. Creating the view hides the global navigation bar, makes a location failure close the
 * fragment and reads the terms flag, then composes the container screen, shared dialogs and terms
 * toast from the one view model.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.home2.PedometerMainViewModel
import app.refresh.doubleButtonDialogComponent
import app.refresh.singleButtonDialogComponent
import app.storage.PrefsStore
import com.cylevo.dotcom.ResourceIds
import event2.HanaToast
import event2.HanaEvent
import dagger.hilt.android.AndroidEntryPoint
import pedometer2.PedometerContainerScreen
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class PedometerFragment : BaseHiltFragment() {

    override val animation: Int = ResourceIds.AttrIds.exitAnimation
    override val enterAnimation: Int = ResourceIds.AttrIds.enterAnimation

    /**
     * Scoped to this fragment, so the callback set below and the composed screen use the same
     * instance.
     */
    private val viewModel: PedometerMainViewModel by viewModels()

    override fun onArgsBound(args: PrefsStore?) {
        super.onArgsBound(args)
        viewModel.moveToMainTab()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // GNB 숨기기
        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))

        // 확인 시 프래그먼트 종료
        viewModel.onCanNotGetLocation = {
            finishFragment()
        }

        // False when args is null or the key has no boolean value.
        val isTermsOfService = args?.getBooleanOrNull("TERMS_OF_SERVICE_AGREED") ?: false

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not merely
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val navController = viewModel.createNavController()

                PedometerContainerScreen(navController = navController, isTermsOfService, pedometerMainViewModel = viewModel, finishFragment = { finishFragment() })

                // 공통 다이얼로그
                doubleButtonDialogComponent(viewModel.dialogData)
                singleButtonDialogComponent(viewModel.getCode)

                // Checked during composition, so it runs on each recomposition while the flag is
                // true; resetAgreeTerms is called right after the toast.
                if (viewModel.isAgreeTerms.value) {
                    HanaToast.show(message = getString(ResourceIds.StringIds.terms_agreed_message))
                    viewModel.resetAgreeTerms()
                }
            }
        }
    }
}
