package app.openchat.gallery

import chatroom.DeepLinkRequest

/**
 * The outcome of importing a file picked in another app, as the picker screen reports it.
 */
sealed class MediaImportResult {
    data class Success(val item: DeepLinkRequest) : MediaImportResult()
    object InvalidFormat : MediaImportResult()
    object LoadFailed : MediaImportResult()
    object LimitExceeded : MediaImportResult()

    companion object {
        /**
         * resolveMediaItem answers Loading for a GIF or a "0"-label item, Idle for a video over the
         * length limit and Failure when nothing could be read.
         */
        fun from(state: MediaState): MediaImportResult = when (state) {
            is MediaState.Success -> Success(state.mediaData)
            MediaState.Loading -> InvalidFormat
            MediaState.Idle -> LimitExceeded
            MediaState.Failure -> LoadFailed
        }
    }
}
