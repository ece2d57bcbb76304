/*
 * UI states for a media request: idle, loading, failure, or success carrying the deep link
 * request.
 */
package app.openchat.gallery

import chatroom.DeepLinkRequest

sealed class MediaState {
    object Idle: MediaState()
    data class Success(val mediaData: DeepLinkRequest): MediaState()
    object Loading: MediaState()
    object Failure: MediaState()
}
