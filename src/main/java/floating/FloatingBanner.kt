package floating

import androidx.compose.runtime.Composable
import app.home2.MainHomeViewModel
import ui.model.ComponentData

/**
 * The banner that floats over a home tab's list. Neither the tab's components (no component type
 * or field names a floating banner) nor the view model carry its data yet, so it draws nothing.
 */
@Composable
fun FloatingBanner(viewModel: MainHomeViewModel, components: List<ComponentData>) {
}
