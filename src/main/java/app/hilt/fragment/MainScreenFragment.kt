/*
 * Hosts the open-chat screen as a Compose view inside a Hilt fragment and feeds fragment callbacks
 * into Compose state. Page index changes and bound arguments are written into two mutable states
 * that the composition reads, so the screen updates without the view being rebuilt. When the
 * fragment starts visible or becomes visible again, it posts an event asking for the gnb to be
 * hidden.
 */
package app.hilt.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.openchat.OpenChatContainerScreen
import app.storage.PrefsStore
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.AndroidEntryPoint
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint // hilt 적용 커스텀 Fragment
class MainScreenFragment : BaseHiltFragment() {

    override val animation: Int = ResourceIds.AttrIds.exitAnimation
    override val enterAnimation: Int = ResourceIds.AttrIds.enterAnimation


    /**
     * Provided through a composition local in onCreateView, so any nested composable can observe
     * the current page index.
     */
    private val pageIndexState = mutableStateOf(0)
    private val dataState = mutableStateOf<Any?>(null)

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        pageIndexState.value = index
    }

    override fun onArgsBound(args: PrefsStore?) {
        super.onArgsBound(args)
        // Arguments bound after the view exists reach the screen only through this state.
        dataState.value = args?.getAny("DATA")
        // 전달받은 데이터를 상태로 옮긴 뒤 인자에서 제거
        args?.remove("DATA")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read once when the view is built, and a missing value falls back to null and false.
        val data = args?.getAny("DATA")
        val directMove = args?.getBooleanOrDefault("BOOLEAN_DIRECT_MOVE", false) ?: false
        return ComposeView(requireContext()).apply {
            setBackgroundColor(Color.Transparent.toArgb())
            // Keeps the composition alive across detach and reattach, and disposes it only when
            // the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CompositionLocalProvider(app.compose.extension.pageIndexState provides pageIndexState) {
                    OpenChatContainerScreen(
                        data = data,
                        directMove = directMove,
                        dataState = dataState,
                        onExit = this@MainScreenFragment::finishFragment
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Open chat keeps the gnb hidden from its first opening on, not only when shown again.
        if (!isHidden) EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //gnb 가렸다가 들어온 경우
            EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))
        }
    }

}
