/*
 * Disposal result that asks the view model to release its ExoPlayers when the effect leaves
 * composition.
 */
package compose.main

import androidx.compose.runtime.DisposableEffectResult
import app.home2.MainHomeViewModel

class HomeDisposeListener(
    private val viewModel: MainHomeViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.releaseExoPlayers()
    }
}
