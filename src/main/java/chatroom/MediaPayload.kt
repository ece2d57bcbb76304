/*
 * Pairs an integer type, default 0, with an optional value and source.
 */
package chatroom

import app.constant.OpenChatConstants.MediaFilterType

class MediaPayload(
    val type: Int = 0,
    val value: String? = null,
    val source: MediaFilterType? = null
)
