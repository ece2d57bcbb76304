/*
 * Shows the main menu as Compose content in a fragment with its own enter and exit animations. The
 * menu gets a callback that calls finishFragment, so closing from the menu ends this fragment. The
 * class is open so subclasses can reuse it.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.cylevo.dotcom.ResourceIds
import compose.main.MainMenuComponent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class MenuFragment : HiltFragmentAlt() {

    override val enterAnimation: Int = ResourceIds.AttrIds.enterAnimation
    override val animation: Int = ResourceIds.AttrIds.exitAnimation

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed.
            this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MainMenuComponent {
                    finishFragment()
                }
            }
        }
    }
}
