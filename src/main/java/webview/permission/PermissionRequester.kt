/*
 * Wraps two injected request functions so callers ask for download or upload permission with a
 * Boolean result callback, and turns two media flags into one MediaKind for the upload request.
 */
package webview.permission

class PermissionRequester(
    private val requestUpload: (MediaKind, (Boolean) -> Unit) -> Unit,
    private val requestDownload: ((Boolean) -> Unit) -> Unit
) {
    fun download(onResult: (Boolean) -> Unit) = requestDownload(onResult)
    fun upload(image: Boolean, video: Boolean, onResult: (Boolean) -> Unit) {
        // Both flags false falls to the else branch, so upload(false, false) requests IMAGE_ONLY,
        // the same as upload(true, false).
        val kind = when {
            image && video -> MediaKind.IMAGE_AND_VIDEO
            video -> MediaKind.VIDEO_ONLY
            else -> MediaKind.IMAGE_ONLY
        }
        requestUpload(kind, onResult)
    }

    enum class MediaKind { IMAGE_ONLY, VIDEO_ONLY, IMAGE_AND_VIDEO }
}
