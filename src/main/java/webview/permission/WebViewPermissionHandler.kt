/*
 * Builds, inside a composition, a PermissionRequester whose upload and download functions run
 * permission checks obtained from the injected factory. One check is created for downloads and one
 * for each MediaKind of upload, each paired with a permission list chosen by SDK level and a title
 * and message string. A request first stores the caller's callback in a remembered state slot and
 * then calls checkPermission on the matching check. The result lambdas given to both initialized
 * and checkPermission read that slot, so either path reaches the latest caller. The checks, lists
 * and lambdas are remembered across recomposition, while the initialized calls repeat on every
 * composition.
 */
package webview.permission

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.di.PermissionCheckUseCaseFactory
import com.cylevo.dotcom.R

@Composable
internal fun rememberWebViewPermissionHandler(permissionCheckUseCaseFactory: PermissionCheckUseCaseFactory): PermissionRequester {
    // Holds the download caller's callback; the empty default means a result that arrives before
    // any request is dropped.
    val downloadCallbackState = remember { mutableStateOf<(Boolean) -> Unit>({}) }
    val downloadPermissionList = remember {
        // Devices below API 33 (TIRAMISU) get the write storage permission; API 33 and up get the
        // media images permission instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            listOf("android.permission.WRITE_EXTERNAL_STORAGE")
        else listOf("android.permission.READ_MEDIA_IMAGES")
    }
    val downloadPermissionCheck = remember { permissionCheckUseCaseFactory.create() }
    // Reads the slot at call time rather than capturing a callback, so this one remembered lambda
    // keeps reaching whichever callback the latest download request stored.
    val onDownloadPermissionResult = remember {
        { granted: Boolean ->
            downloadCallbackState.value(granted)
        }
    }

    // Not wrapped in remember, so this call runs again on each recomposition with the same
    // remembered list and result lambda.
    downloadPermissionCheck.initialized(
        downloadPermissionList, R.string.download_permission_title, R.string.download_permission_message,
        onDownloadPermissionResult
    )

    // One callback slot shared by all three upload permission checks
    val uploadCallbackState = remember { mutableStateOf<(Boolean) -> Unit>({}) }
    val imageUploadPermissionCheck = remember { permissionCheckUseCaseFactory.create() }
    val imagePermissionList = remember {
        // Camera is always first; below API 33 one storage read permission covers media, from API
        // 33 the images permission is used.
        buildList {
            add(Manifest.permission.CAMERA)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                add("android.permission.READ_EXTERNAL_STORAGE")
            } else {
                add("android.permission.READ_MEDIA_IMAGES")
            }
        }
    }

    val videoUploadPermissionCheck = remember { permissionCheckUseCaseFactory.create() }
    val videoPermissionList = remember {
        buildList {
            add(Manifest.permission.CAMERA)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                add("android.permission.READ_EXTERNAL_STORAGE")
            } else {
                add("android.permission.READ_MEDIA_VIDEO")
            }
        }
    }

    val imageAndVideoUploadPermissionCheck = remember { permissionCheckUseCaseFactory.create() }
    val imageAndVideoPermissionList = remember {
        buildList {
            add(Manifest.permission.CAMERA)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                add("android.permission.READ_EXTERNAL_STORAGE")
            } else {
                // The combined kind needs both media permissions on API 33 and up, but only the
                // single storage read permission below it.
                add("android.permission.READ_MEDIA_IMAGES")
                add("android.permission.READ_MEDIA_VIDEO")
            }
        }
    }


    // All three result lambdas forward to the same upload slot, so they behave alike; each check
    // still gets its own lambda instance.
    val onPermissionResult = remember {
        { granted: Boolean ->
            uploadCallbackState.value(granted)
        }
    }
    val onVideoPermissionResult = remember {
        { granted: Boolean ->
            uploadCallbackState.value(granted)
        }
    }

    val onImageAndVideoPermissionResult = remember {
        { granted: Boolean ->
            uploadCallbackState.value(granted)
        }
    }

    imageUploadPermissionCheck.initialized(
        imagePermissionList, R.string.upload_permission_title, R.string.upload_permission_message, onPermissionResult
    )
    videoUploadPermissionCheck.initialized(
        videoPermissionList, R.string.upload_permission_title, R.string.upload_permission_message, onVideoPermissionResult
    )
    imageAndVideoUploadPermissionCheck.initialized(
        imageAndVideoPermissionList, R.string.upload_permission_title, R.string.upload_permission_message, onImageAndVideoPermissionResult
    )
    val uploadAction = remember(imageUploadPermissionCheck, videoUploadPermissionCheck, imageAndVideoUploadPermissionCheck) {
        { type: PermissionRequester.MediaKind, callback: (Boolean) -> Unit ->
            uploadCallbackState.value = callback

            // The callback is stored before checkPermission runs, so a result delivered during
            // that call already finds it; a second request before the first result replaces it,
            // and the first caller is then not called through this slot.
            when (type) {
                PermissionRequester.MediaKind.IMAGE_ONLY -> {
                    imageUploadPermissionCheck.checkPermission { granted ->
                        uploadCallbackState.value(granted)
                    }
                }
                PermissionRequester.MediaKind.VIDEO_ONLY -> {
                    videoUploadPermissionCheck.checkPermission { granted ->
                        uploadCallbackState.value(granted)
                    }
                }
                PermissionRequester.MediaKind.IMAGE_AND_VIDEO -> {
                    imageAndVideoUploadPermissionCheck.checkPermission { granted ->
                        uploadCallbackState.value(granted)
                    }
                }
            }
        }
    }
    // Same pattern as uploads: store the callback, then check; keyed on the remembered check so it
    // is rebuilt only if that instance changes.
    val requestDownload = remember(downloadPermissionCheck) {
        { callback: (Boolean) -> Unit ->
            downloadCallbackState.value = callback
            downloadPermissionCheck.checkPermission { granted ->
                downloadCallbackState.value(granted)
            }
        }
    }

    // Remembered without keys, so later compositions return the same requester holding the two
    // functions captured on the first composition.
    return remember { PermissionRequester(uploadAction, requestDownload) }
}
