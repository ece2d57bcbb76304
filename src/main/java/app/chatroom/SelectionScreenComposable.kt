/*
 * Shows the gallery picker for a decoded GalleryPickerDestination argument and returns the chosen
 * items to the screen below. On selection, the list and a full-image flag are written to the
 * previous entry's saved state and the stack is popped. SelectionPopBackStackRef pops without
 * writing anything.
 */
package app.chatroom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation2.TypedDestination
import app.navigation2.getDataString
import app.openchat.gallery.GalleryPickerViewModel
import openchat.common.GalleryPickerScreen

class SelectionScreenComposable(private val navController: NavHostController) {

    /**
     * Both keys are set before popping, while previousBackStackEntry is still the caller. The list
     * is copied into a new ArrayList. If there is no previous entry, nothing is stored but the pop
     * still happens.
     */
    private fun saveSelectionAndPop(data: List<*>, isFullImage: Boolean) {
        navController.previousBackStackEntry
            ?.savedStateHandle
            ?.set("data", ArrayList(data))
        navController.previousBackStackEntry
            ?.savedStateHandle
            ?.set("BUNDLE", isFullImage)
        navController.popBackStack()
    }

    @Composable
    fun renderSelectionScreen(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val rawArg = entry.getDataString() ?: return
        val data = TypedDestination.GalleryPickerDestination.decodeArgument(rawArg) ?: return
        val galleryPickerViewModel: GalleryPickerViewModel = hiltViewModel()
        // applyConfig is called with the decoded data on every recomposition.
        galleryPickerViewModel.applyConfig(data)

        val onSelect: (List<*>, Boolean) -> Unit = { selectedImages: List<*>, isFullImage: Boolean ->
            saveSelectionAndPop(selectedImages, isFullImage)
        }
        GalleryPickerScreen(
            galleryPickerViewModel,
            true,
            onSelect,
            SelectionPopBackStackRef(navController)
        )
    }
}
