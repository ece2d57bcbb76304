/*
 * Connects a web page's file input to Android's file picker. chooseFiles asks for permission, then
 * keeps the page's callback and launches a chooser built by createChooserIntent. That intent
 * offers content selection, plus a camera or camcorder option when the device can handle one.
 * handleChooserResult turns the activity result into URIs, sends them to the kept callback and
 * calls reset. The callback and the two capture paths are shared mutable state: they are set
 * before launch and read when the result arrives.
 */
package app.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import androidx.activity.result.ActivityResult
import androidx.core.net.toUri
import app.util.FileLogger
import app.util.FileType
import app.util.ImageFileHelper
import common.extension.fileSize
import java.io.IOException
import app.util.findActivity
import webview.permission.PermissionRequester

class DefaultWebFileChooser(
    private val context: Context,
    private val webViewPermissionHandler: PermissionRequester,
    private val launchIntent: (Intent, (ActivityResult) -> Unit) -> Unit,
) : WebFileChooser {

    /**
     * Holds the pending page callback between launch and result; null means no request is pending,
     * so handleChooserResult does nothing.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Absolute paths of the files that capture apps were told to write to; only set when that
     * capture option was added to the chooser.
     */
    private var imagePath: String? = null
    private var videoPath: String? = null

    override fun chooseFiles(
        params: FileChooserParams,
        callback: ValueCallback<Array<Uri>>
    ): Boolean {
        // Without an Activity the chooser cannot be launched; returning false leaves the callback
        // unused.
        val activity = context.findActivity() ?: return false

        val acceptsVideo = params.acceptTypes.toList().any { it.contains("video/") }
        // 只接受影片時不提供拍照
        val isCameraAccepted = !(acceptsVideo && params.acceptTypes.size <= 1)
        val isMultipleModeSelected = params.mode == FileChooserParams.MODE_OPEN_MULTIPLE

        webViewPermissionHandler.upload(isCameraAccepted, acceptsVideo) { granted ->
            if (granted) {
                filePathCallback = callback
                val intent = createChooserIntent(
                    activity,
                    isCameraAccepted,
                    acceptsVideo,
                    isMultipleModeSelected
                )
                launchIntent(intent) { result ->
                    handleChooserResult(result)
                }
            } else {
                // On denied permission the page gets null, which closes its pending file request.
                callback.onReceiveValue(null)
            }
        }

        // Returns true at once, since the callback is answered later from the permission or
        // activity result.
        return true
    }

    fun createChooserIntent(
        activity: Activity,
        isCameraAccepted: Boolean,
        acceptsVideo: Boolean,
        isMultipleModeSelected: Boolean
    ): Intent {
        val acceptedMimeTypes = mutableListOf<String>()
        val extraIntents = mutableListOf<Intent>()

        if (isCameraAccepted) acceptedMimeTypes.add("image/*")

        if (acceptsVideo) {
            acceptedMimeTypes.add("video/*")
            acceptedMimeTypes.add("*/*") // 獲取外部檔案
        }

        // Camera Intent
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera option is only offered when some installed app can handle the capture intent.
        val canTakePhoto = isCameraAccepted
                && cameraIntent.resolveActivity(activity.packageManager) != null
        if (canTakePhoto) {
            try {
                val file = ImageFileHelper.createImageFile(FileType.IMAGE)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileHelper.getFileUri(file))
                imagePath = file.absolutePath
                extraIntents.add(cameraIntent)
            } catch (e: Exception) {
                FileLogger.logTrace(e.stackTraceToString())
            }
        }

        // Camcorder Intent
        val camcorderIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val canTakeVideo = acceptsVideo
                && camcorderIntent.resolveActivity(activity.packageManager) != null
        if (canTakeVideo) {
            try {
                val file = ImageFileHelper.createImageFile(FileType.VIDEO)
                camcorderIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileHelper.getFileUri(file))
                videoPath = file.absolutePath
                extraIntents.add(camcorderIntent)
            } catch (e: IOException) {
                FileLogger.logTrace(e.stackTraceToString())
            }
        }

        // Main Chooser Intent
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = if (acceptedMimeTypes.size == 1) acceptedMimeTypes[0] else "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, acceptedMimeTypes.toTypedArray())
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultipleModeSelected)
        }

        return chooserIntent.apply {
            putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            putExtra(Intent.EXTRA_TITLE, "")
            putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
        }
    }

    fun handleChooserResult(result: ActivityResult) {
        val callback = filePathCallback ?: return

        val resultUris = mutableListOf<Uri>()

        if (result.resultCode == Activity.RESULT_OK) {
            val dataIntentString = result.data?.dataString
            val clipData = result.data?.clipData

            // A missing path counts as size 0; a nonzero size shows a capture app actually wrote
            // that file.
            val imageFileLength = imagePath?.fileSize() ?: 0L
            val videoFileLength = videoPath?.fileSize() ?: 0L

            // Only the first matching case is used, in this order: captured photo, captured video,
            // single picked URI, then every clip item for multiple picks.
            when {
                imageFileLength > 0 -> resultUris += "file:$imagePath".toUri()
                videoFileLength > 0 -> resultUris += "file:$videoPath".toUri()
                dataIntentString != null -> resultUris += dataIntentString.toUri()
                clipData != null -> {
                    for (i in 0 until clipData.itemCount) {
                        resultUris += clipData.getItemAt(i).uri
                    }
                }
            }
        }

        // A cancelled or failed result still answers the page, with an empty array rather than
        // null.
        callback.onReceiveValue(resultUris.toTypedArray())
        // Clears the callback and paths so a later result cannot reuse old capture files.
        reset()
    }

    // 重置狀態，準備下一次檔案選擇
    fun reset() {
        filePathCallback = null
        imagePath = null
        videoPath = null
    }
}
