/*
 * Carries a deep link's fields; only path and dataUri lack defaults, and the rest default to null.
 */
package chatroom

import android.net.Uri
import app.constant.OpenChatConstants.MediaFilterType

class DeepLinkRequest(
    val id: String? = null,
    val path: String,
    val dataUri: Uri,
    val label: String? = null,
    val mediaType: MediaFilterType? = null,
    val caption: String? = null
)
