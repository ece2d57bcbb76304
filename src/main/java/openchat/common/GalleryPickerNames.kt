package openchat.common

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.constant.OpenChatConstants.MediaFilterType
import app.openchat.gallery.GalleryPickerViewModel
import app.openchat.gallery.MediaImportResult
import app.refresh.DialogData
import chatroom.DeepLinkRequest
import chatroom.MediaPayload
import java.io.File

// The names GalleryPickerScreen calls, joined to the GalleryPickerViewModel members that do the job.

fun GalleryPickerViewModel.getMediaItems(): SnapshotStateList<DeepLinkRequest> = allItems

fun GalleryPickerViewModel.getDirectoryNames(): List<String> = folderOrder

fun GalleryPickerViewModel.getLoadingState(): MutableState<Boolean> = loading

/** The gallery itself is queried by applyConfig; entering the screen logs the screen load. */
fun GalleryPickerViewModel.loadGallery() = onLoadOpenChatRoom()

/** The send button and its selection count exist only while multiple selection is enabled. */
fun GalleryPickerViewModel.isBottomViewVisible(): Boolean = selectionEnabled

fun GalleryPickerViewModel.onMediaSent(selected: List<DeepLinkRequest>, isOriginal: Boolean) =
    sendShareAnalytics(selected, isOriginal)

fun GalleryPickerViewModel.getPopupState(): MutableState<DialogData?> = alertState

fun GalleryPickerViewModel.getAlertState(): MutableState<DeepLinkRequest?> = pendingItem

fun GalleryPickerViewModel.isMultiSelect(): Boolean = multiSelect

fun GalleryPickerViewModel.getCameraFilePath(): String = lastCapturePath

fun GalleryPickerViewModel.getMediaFilterType(): MediaFilterType = mediaType

fun GalleryPickerViewModel.getSelectedItems(): List<DeepLinkRequest> = selectedItems

fun GalleryPickerViewModel.getFolderSummaries(): Map<String, MediaPayload> = folderSummaries

fun GalleryPickerViewModel.createPhotoUri(takePicture: (Uri) -> Unit) = captureImage(takePicture)

fun GalleryPickerViewModel.createVideoUri(takeVideo: (Uri) -> Unit) = captureVideo(takeVideo)

fun GalleryPickerViewModel.toggleSelection(
    item: DeepLinkRequest,
    isVideo: Boolean,
    isSelected: Boolean,
    update: (Boolean) -> Unit,
    message: (Int) -> Unit
) = onItemClicked(item, isVideo, isSelected, update, message)

/** A photo taken in multi-select mode joins the selection. */
fun GalleryPickerViewModel.addCapturedItem(item: DeepLinkRequest) {
    selectedItems.add(item)
}

/** The recorded video is the file captureVideo created; it is handed on with the original flag off. */
fun GalleryPickerViewModel.onVideoCaptured(onPick: (List<DeepLinkRequest>, Boolean) -> Unit) {
    val item = DeepLinkRequest(
        path = lastCapturePath,
        dataUri = Uri.fromFile(File(lastCapturePath)),
        mediaType = MediaFilterType.VIDEO
    )
    onPick(listOf(item), false)
}

/** A file picked in another app, resolved through the media store. */
fun GalleryPickerViewModel.importFromUri(uri: Uri): MediaImportResult =
    MediaImportResult.from(resolveMediaItem(uri))

/** The screen's call form of the DeepLinkRequest constructor. */
fun DeepLinkRequest(path: String, uri: Uri, mediaType: MediaFilterType?): DeepLinkRequest =
    DeepLinkRequest(path = path, dataUri = uri, mediaType = mediaType)

/** Folder summary names: MediaPayload(type = count, value = cover path, source = cover media type). */
val MediaPayload.count: Int get() = type

val MediaPayload.thumbnailPath: String? get() = value

val MediaPayload.mediaType: MediaFilterType? get() = source
