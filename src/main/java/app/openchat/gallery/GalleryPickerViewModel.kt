/*
 * Builds the gallery picker's state from the device MediaStore: the item list, per-folder
 * summaries, the folder display order, the current selection and the camera-capture targets.
 * applyConfig copies the destination's settings and starts loadMediaFromNativeGallery, which
 * queries on the IO dispatcher and swaps results into Compose state on Main. Clicks go through
 * onItemClicked, which either toggles the selection after a readability check and the limit and
 * duration checks, or, when selection is off, posts the item as pendingItem. resolveMediaItem
 * looks up a single content URI with the same filtering rules, and the capture methods create a
 * file and hand its URI to a caller-supplied launcher.
 */
package app.openchat.gallery

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.constant.OpenChatConstants.MediaFilterType
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.navigation2.TypedDestination
import app.refresh.DialogData
import app.util.FileLogger
import app.util.FileType
import app.util.ImageFileHelper
import chatroom.DeepLinkRequest
import chatroom.MediaPayload
import com.cylevo.dotcom.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class GalleryPickerViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * The last applied destination data; applyConfig compares against it so that reapplying an
     * equal config does not trigger another load.
     */
    var pickerConfig: TypedDestination.GalleryPickerData? = null

    private var entryPoint: String? = null

    var multiSelect = false

    var mediaType: MediaFilterType = MediaFilterType.BOTH

    var selectionEnabled = true

    /**
     * Holds whatever the latest load produced, replaced wholesale on the main thread when a query
     * finishes.
     */
    var allItems = mutableStateListOf<DeepLinkRequest>()

    /**
     * Keyed by folder name; each MediaPayload carries the folder's item count plus the path and
     * media type of its first, newest item, and is rebuilt only on a load of the default
     * directory.
     */
    val folderSummaries = mutableStateMapOf<String, MediaPayload>()

    /**
     * Keys of folderSummaries in display order: the pinned names first, then every other folder
     * sorted by refreshFolderOrder.
     */
    val folderOrder = mutableStateListOf<String>()

    /**
     * Set to the file path of the most recent capture attempt and reset to empty whenever a load
     * starts.
     */
    var lastCapturePath: String = ""

    private var imageCaptureUri = mutableStateOf(Uri.parse(""))

    private var videoCaptureUri = mutableStateOf(Uri.parse(""))

    var selectedItems = mutableStateListOf<DeepLinkRequest>()

    /**
     * Only this class writes it; it is set when selection is disabled and cleared by
     * clearCaptureState at the start of each load.
     */
    var pendingItem = mutableStateOf<DeepLinkRequest?>(null)
        private set

    val loading = mutableStateOf(true)

    /**
     * The running load, kept so a new load can cancel it before it publishes stale results.
     */
    private var loadJob: Job? = null

    val alertState = mutableStateOf<DialogData?>(null)

    // Orders folder names by the kind of their first character: latin, hangul, digit, other
    private class MediaNameComparator : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            val type1 = when {
                Regex("[a-zA-Z]+").matches(o1!!.first().toString()) -> 0
                Regex("[\uac00-\ud7a3]+").matches(o1.first().toString()) -> 1
                Regex("[0-9]+").matches(o1.first().toString()) -> 2
                else -> 3
            }
            val type2 = when {
                Regex("[a-zA-Z]+").matches(o2!!.first().toString()) -> 0
                Regex("[\uac00-\ud7a3]+").matches(o2.first().toString()) -> 1
                Regex("[0-9]+").matches(o2.first().toString()) -> 2
                else -> 3
            }

            return type1.compareTo(type2)
        }
    }

    /**
     * Uses the wrapped comparator first and, only when it returns 0, falls back to a Locale.ROOT
     * lowercase comparison, so "Beta" and "alpha" (both class 0) sort as alpha, Beta.
     */
    private class CaseInsensitiveFallbackComparator(private val comparator: Comparator<String>) :
        Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            val compareResult = comparator.compare(o1, o2)
            return if (compareResult != 0) compareResult
            else o1!!.lowercase(Locale.ROOT).compareTo(o2!!.lowercase(Locale.ROOT))
        }
    }

    /**
     * Matches on id rather than object equality, so a reloaded copy of an item still finds its
     * position; returns -1 when the item is not selected.
     */
    fun indexOfItem(item: DeepLinkRequest): Int = selectedItems.withIndex()
        .firstOrNull {
            it.value.id == item.id
        }
        ?.index ?: -1

    fun hasVideoSelected(): Boolean {
        return selectedItems.any { it.mediaType == MediaFilterType.VIDEO }
    }

    fun applyConfig(data: TypedDestination.GalleryPickerData) {
        // Fields are set before the load starts because the coroutine reads mediaType when it
        // builds the query; pickerConfig is only recorded after the load has been launched.
        if (this.pickerConfig != data) {
            this.mediaType = data.mediaType
            this.selectionEnabled = data.multiSelection
            this.entryPoint = data.fromScreen
            this.multiSelect = data.usePreviewUi
            loadMediaFromNativeGallery()
            this.pickerConfig = data
        }
    }

    /**
     * Opening and immediately closing a stream checks that the content resolver can still read the
     * item; any exception, such as one for a deleted file, counts as unreadable.
     */
    private fun isUriReadable(uri: Uri): Boolean {
        return try {
            context.contentResolver.openInputStream(uri)?.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The default argument marks a full load: only that case republishes folder summaries and
     * order, so loading a single folder leaves the folder list intact.
     */
    fun loadMediaFromNativeGallery(directoryName: String = "최근항목") {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            // Capture state and the loading flag are reset on Main before the query, so the UI
            // shows loading while the IO work runs.
            withContext(Dispatchers.Main) {
                clearCaptureState()
                loading.value = true
            }
            val mediaList = ArrayList<DeepLinkRequest>()
            val projection = arrayOf(
                "_id", "_data", "date_added", "media_type",
                "mime_type", "title", "_size", "bucket_display_name", "duration"
            )
            // Values 1 and 3 are the MediaStore media_type codes for images and videos, matching
            // the enum mapping used below.
            val typeSelection = when (mediaType) {
                MediaFilterType.IMAGE -> "media_type=1"
                MediaFilterType.VIDEO -> "media_type=3"
                else -> "(media_type=1 OR media_type=3)"
            }
            var args: Array<String>? = null
            // The two other pinned names ignore the configured filter and always select only
            // images or only videos; any other name is treated as a bucket and bound as a query
            // argument, not concatenated.
            val selection = when (directoryName) {
                "최근항목" -> typeSelection
                "카메라" -> "media_type=1"
                "동영상" -> "media_type=3"
                else -> {
                    args = arrayOf(directoryName)
                    typeSelection + " AND bucket_display_name= ?"
                }
            }
            val queryUri = MediaStore.Files.getContentUri("external")
            val cursor =
                context.contentResolver.query(queryUri, projection, selection, args, "date_added DESC")
            // When the resolver returns no cursor nothing is published and loading stays true.
            cursor?.let {
                for (i in 0 until it.count) {
                    it.moveToPosition(i)
                    val idIndex = it.getColumnIndex("_id")
                    val pathIndex = it.getColumnIndex("_data")
                    val typeIndex = it.getColumnIndex("media_type")
                    val durationIndex = it.getColumnIndex("duration")
                    val dirNameIndex = it.getColumnIndex("bucket_display_name")
                    val sizeIndex = it.getColumnIndex("_size")
                    val idStr = it.getString(idIndex)
                    val mediaTypeId = it.getInt(typeIndex)
                    val mediaTypeEnum = when (mediaTypeId) {
                        1 -> MediaFilterType.IMAGE
                        3 -> MediaFilterType.VIDEO
                        else -> null
                    }
                    val pathStr = it.getString(pathIndex)
                    // Builds a content URI in the video or image collection from the row id; rows
                    // with neither type fall back to the image collection.
                    val contentUri = Uri.withAppendedPath(
                        if (mediaTypeEnum == MediaFilterType.VIDEO)
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        idStr
                    )
                    val sizeStr = it.getString(sizeIndex)
                    val lbl = if (it.isNull(dirNameIndex)) null else it.getString(dirNameIndex)
                    val item = DeepLinkRequest(idStr, pathStr, contentUri, sizeStr, mediaTypeEnum, lbl)

                    if (it.getInt(typeIndex) == 3) {
                        // The formatted duration is computed but not used
                        String.format(
                            Locale.getDefault(),
                            context.getString(R.string.video_duration_format),
                            TimeUnit.MILLISECONDS.toMinutes(it.getInt(durationIndex).toLong()),
                            TimeUnit.MILLISECONDS.toSeconds(it.getInt(durationIndex).toLong()) % 60
                        )
                    }

                    val fileExt = File(item.path).extension

                    // GIFs and items whose label equals "0" are skipped, so they never appear in
                    // the grid or in any folder count.
                    if (!item.path.contains("SiliCompressor") || !item.path.contains("ExampleApp")) {
                        if (fileExt != "gif" && !item.label.equals("0")) {
                            mediaList.add(item)
                        }
                    }
                }
                it.close()
                // Results are applied on Main because the lists and maps are Compose snapshot
                // state read by the UI.
                withContext(Dispatchers.Main) {
                    allItems.clear()
                    allItems.addAll(mediaList)
                    if (directoryName == "최근항목") {
                        publishFolders(mediaList)
                        refreshFolderOrder()
                    }
                    loading.value = false
                }
            }
        }
    }

    fun onItemClicked(
        item: DeepLinkRequest,
        isVideo: Boolean,
        isSelected: Boolean,
        update: (Boolean) -> Unit,
        message: (Int) -> Unit
    ) {
        // When selection is disabled, a click only posts the item as pendingItem and skips all
        // checks.
        if (selectionEnabled) {
            // A selected item whose URI is no longer readable can still be deselected; only new
            // selections of unreadable items are refused with a message.
            if (isUriReadable(item.dataUri)) {
                if (isSelected) {
                    removeSelectedItem(item)
                    update(false)
                } else {
                    // The limit check runs before the duration check, so a video over the limit
                    // reports the count message rather than showing the duration dialog.
                    val limitMsg = getLimitMessageRes(isVideo)
                    if (limitMsg != null) {
                        message(limitMsg)
                    } else if (isVideo) {
                        if (checkVideoDuration(item)) {
                            addSelectedItem(item)
                            update(true)
                        }
                    } else {
                        addSelectedItem(item)
                        update(true)
                    }
                }
            } else if (isSelected) {
                removeSelectedItem(item)
                update(false)
            } else {
                message(R.string.media_unreadable)
            }
        } else {
            postPendingItem(item)
        }
    }

    /**
     * If the file cannot be created, the error is logged and takeVideo is never called; otherwise
     * the path is recorded before the URI is built and passed on.
     */
    fun captureVideo(takeVideo: (Uri) -> Unit) {
        val file: File
        try {
            file = ImageFileHelper.createImageFile(FileType.VIDEO)
            lastCapturePath = file.absolutePath
        } catch (ex: Exception) {
            FileLogger.logTrace(ex.stackTraceToString())
            return
        }
        videoCaptureUri.value = ImageFileHelper.getFileUri(file)
        FileLogger.logVerbose(file.absolutePath)
        takeVideo(videoCaptureUri.value)
    }

    private fun removeSelectedItem(item: DeepLinkRequest) {
        selectedItems.removeIf { it.id == item.id }
    }

    /**
     * Logs nothing unless the picker was opened from "chat_room"; counts images and videos
     * separately and sends flag as "Y" or "N". For two images and one video with flag false, the
     * payload is shareImg 2, shareVd 1, groupSend N.
     */
    fun sendShareAnalytics(selectedList: List<DeepLinkRequest>, flag: Boolean) {
        if (this.entryPoint == "chat_room") {
            val imgCount = selectedList.count {
                it.mediaType == MediaFilterType.IMAGE
            }
            val vidCount = selectedList.count {
                it.mediaType == MediaFilterType.VIDEO
            }

            val path = ScreenId.OPENCHAT_MEDIA_SHARE_CLICK.key
            val extraData = mutableMapOf<String, Any>().apply {
                put("shareImg", imgCount)
                put("shareVd", vidCount)
                put("groupSend", if (flag) "Y" else "N")
            }
            AnalyticsTracker.logEvent("/native/openchat/mediaalbum", path, extraData)
        }
    }

    fun onLoadOpenChatRoom() {
        if (this.entryPoint == "chat_room") {
            AnalyticsTracker.logScreen("/native/openchat/mediaalbum")
            AnalyticsTracker.logEvent("/native/openchat/mediaalbum", ScreenId.LOAD_OPENCHAT_ROOM.key)
        }
    }

    /**
     * Builds the summary map from the full list, which is already newest first, so first() in each
     * group is that folder's newest item. For 5 images and 2 videos, the three pinned entries get
     * counts 7, 5 and 2, and the image and video entries are omitted when they have no items.
     */
    private fun publishFolders(mediaList: ArrayList<DeepLinkRequest>) {
        folderSummaries.clear()
        folderSummaries.put("최근항목", MediaPayload(mediaList.size, mediaList.firstOrNull()?.path, mediaList.firstOrNull()?.mediaType))

        mediaList.filter { it.mediaType == MediaFilterType.IMAGE }.let {
            if (it.isNotEmpty()) {
                folderSummaries.put(
                    "카메라",
                    MediaPayload(it.size, it.first().path, it.first().mediaType)
                )
            }
        }

        mediaList.filter { it.mediaType == MediaFilterType.VIDEO }.let {
            if (it.isNotEmpty()) {
                folderSummaries.put(
                    "동영상",
                    MediaPayload(it.size, it.first().path, it.first().mediaType)
                )
            }
        }

        // Items with a null caption are left out of the per-folder entries but are still counted
        // in the pinned ones.
        val grouped = mediaList.groupBy { it.caption }
        for ((folder, folderItems) in grouped) {
            if (folder != null && folderItems.isNotEmpty()) {
                folderSummaries.put(
                    folder,
                    MediaPayload(folderItems.size, folderItems.first().path, folderItems.first().mediaType)
                )
            }
        }
    }

    fun postPendingItem(data: DeepLinkRequest) {
        pendingItem.value = data
    }

    private fun addSelectedItem(item: DeepLinkRequest) {
        selectedItems.add(item)
    }

    /**
     * Returns a message resource when the new item would break a limit, or null when it may be
     * added: at most one video, and no new item once 10 are selected. With one video selected, any
     * further video gets the video limit message even if fewer than 10 items are chosen.
     */
    private fun getLimitMessageRes(isVideo: Boolean): Int? {
        if (isVideo) {
            if (hasVideoSelected()) return R.string.video_select_limit
            if (selectedItems.size >= 10) return R.string.media_select_limit
            return null
        } else {
            if (selectedItems.size >= 10) {
                return R.string.media_select_limit
            }
            return null
        }
    }

    /**
     * On failure it also raises the dialog through alertState, so callers only need to react to
     * the returned false.
     */
    private fun checkVideoDuration(item: DeepLinkRequest): Boolean {
        val dur = parseDurationSeconds(item.label)
        // The label is parsed as a number and divided by 1,000,000; a value of "400000000" gives
        // 400.0, which exceeds 300 and is rejected.
        if (dur > 300.0) {
            this.alertState.value = DialogData(messageRes = R.string.media_size_limit)
            return false
        }
        return true
    }

    /**
     * Resets the capture path, both capture URIs and the pending item so that a fresh load starts
     * without leftovers from an earlier session.
     */
    private fun clearCaptureState() {
        lastCapturePath = ""
        imageCaptureUri.value = Uri.parse("")
        videoCaptureUri.value = Uri.parse("")
        pendingItem.value = null
    }

    /**
     * Pinned names keep their fixed order and appear only if publishFolders created them. Other
     * folders sort by first-character class, then case-insensitively, so "b2", "Alpha", "2020" and
     * "_x" come out as Alpha, b2, 2020, _x.
     */
    private fun refreshFolderOrder() {
        val pinned = listOf("최근항목", "카메라", "동영상")
        val others = folderSummaries.keys.filter { it !in pinned }
        val sortedOthers = others.sortedWith(CaseInsensitiveFallbackComparator(MediaNameComparator()))
        val pinnedInOrder = pinned.filter { folderSummaries.keys.contains(it) }
        folderOrder.clear()
        folderOrder.addAll(pinnedInOrder + sortedOthers)
    }

    /**
     * A null label counts as zero seconds, and text that is not a number makes parseDouble throw.
     */
    private fun parseDurationSeconds(label: String?): Double = label?.let {
        java.lang.Double.parseDouble(it) / 1000 / 1000
    } ?: 0.0

    /**
     * Mirrors captureVideo: on a file-creation failure it logs and returns without calling
     * takePicture.
     */
    fun captureImage(takePicture: (Uri) -> Unit) {
        val file: File
        try {
            file = ImageFileHelper.createImageFile(FileType.IMAGE)
            lastCapturePath = file.absolutePath
        } catch (ex: Exception) {
            FileLogger.logTrace(ex.stackTraceToString())
            return
        }
        imageCaptureUri.value = ImageFileHelper.getFileUri(file)
        FileLogger.logVerbose(file.absolutePath)
        takePicture(imageCaptureUri.value)
    }

    /**
     * The last path segment is used as the MediaStore _id. The selection is cleared before the
     * lookup, so it is empty even when the result is Failure.
     */
    fun resolveMediaItem(uri: Uri): MediaState {
        val contentData = uri.lastPathSegment ?: return MediaState.Failure
        selectedItems.clear()

        val projection = arrayOf(
            "_id", "_data", "date_added", "media_type",
            "mime_type", "title", "_size", "bucket_display_name"
        )
        val selection = "(media_type=1 OR media_type=3) AND _id= ?"
        val args = arrayOf(contentData)
        val queryUri = MediaStore.Files.getContentUri("external")
        val cursor = context.contentResolver.query(
            queryUri, projection, selection, args,
            "date_added DESC"
        )
        cursor?.let {
            // An id that matches no image or video row closes the cursor and fails.
            if (!it.moveToFirst()) {
                it.close()
                return MediaState.Failure
            }
            val idIndex = it.getColumnIndex("_id")
            val pathIndex = it.getColumnIndex("_data")
            val typeIndex = it.getColumnIndex("media_type")
            val dirNameIndex = it.getColumnIndex("bucket_display_name")
            val sizeIndex = it.getColumnIndex("_size")
            val id = it.getString(idIndex)
            val mediaIntVal = it.getInt(typeIndex)
            val mediaEnumVal = when (mediaIntVal) {
                1 -> MediaFilterType.IMAGE
                3 -> MediaFilterType.VIDEO
                else -> null
            }
            val path = it.getString(pathIndex)
            val dataUri = Uri.withAppendedPath(
                if (mediaEnumVal == MediaFilterType.VIDEO)
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                id
            )
            val label = it.getString(sizeIndex)
            val name = if (it.isNull(dirNameIndex)) null else it.getString(dirNameIndex)
            val item = DeepLinkRequest(id, path, dataUri, label, mediaEnumVal, name)
            it.close()
            val fileExt = File(item.path).extension

            if (!item.path.contains("SiliCompressor") || !item.path.contains("ExampleApp")) {
                // Items the grid would hide, GIFs and those whose label is "0", yield Loading
                // rather than Success.
                if (fileExt == "gif" || item.label.equals("0")) {
                    return MediaState.Loading
                }
                // A video passing the duration check succeeds; one failing it yields Idle, after
                // checkVideoDuration has already raised the alert.
                if (item.mediaType == MediaFilterType.VIDEO) {
                    checkVideoDuration(item).let {
                        return if (it) MediaState.Success(item) else MediaState.Idle
                    }
                }
                return MediaState.Success(item)
            }
        }
        // Reached when the resolver returns no cursor or the path check does not pass.
        return MediaState.Failure
    }
}
