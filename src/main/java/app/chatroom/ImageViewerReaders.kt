package app.chatroom

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.chatroom2.ImageViewerViewModel
import chatroom.Attachment
import java.util.WeakHashMap

// The image viewer screen reads ImageViewerViewModel and Attachment under these names; each one
// reads what the view model holds (bindData keeps the sender's name in title and the time in
// totalSize).

val ImageViewerViewModel.timestamp: Long get() = totalSize
val ImageViewerViewModel.attachments: List<Attachment> get() = items
val ImageViewerViewModel.currentIndex: MutableState<Int> get() = selectedIndex
val ImageViewerViewModel.isDownloading: MutableState<Boolean> get() = downloading
val ImageViewerViewModel.saveCompleteToast: MutableState<Boolean> get() = showCompleteToast

/** The done mark shows while the "saved" toast does. */
val ImageViewerViewModel.isDownloadComplete: MutableState<Boolean> get() = showCompleteToast

fun ImageViewerViewModel.download(isCurrentImage: Boolean) = downloadFile(isCurrentImage)

fun ImageViewerViewModel.selectImage(attachment: Attachment) {
    val index = items.indexOf(attachment)
    if (index >= 0) selectedIndex.value = index
}

/** A swipe settled on anchor 1 (dragged 80dp): the viewer moves to the next picture, if any. */
fun ImageViewerViewModel.onImageSwiped(anchor: Int) {
    if (anchor == 1 && selectedIndex.value < items.size - 1) selectedIndex.value += 1
}

private class ViewerPanels {
    val info = mutableStateOf(true)
    val listPopup = mutableStateOf(false)
}

private val panels = WeakHashMap<ImageViewerViewModel, ViewerPanels>()

private val ImageViewerViewModel.panel: ViewerPanels
    get() = synchronized(panels) { panels.getOrPut(this) { ViewerPanels() } }

/** The bars over the picture; a tap on the picture shows or hides them. */
val ImageViewerViewModel.isInfoVisible: MutableState<Boolean> get() = panel.info
val ImageViewerViewModel.isListPopupVisible: MutableState<Boolean> get() = panel.listPopup

fun ImageViewerViewModel.setListPopupVisible(visible: Boolean) {
    panel.listPopup.value = visible
}

val Attachment.thumbnailUrl: String? get() = fileNameMedium
val Attachment.imageUrl: String? get() = fileName
