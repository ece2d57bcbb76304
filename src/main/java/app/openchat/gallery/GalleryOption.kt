package app.openchat.gallery

import app.constant.OpenChatConstants.MediaFilterType
import app.navigation2.TypedDestination

/** Picker settings as the room-creation screen names them, built as the gallery's own config. */
object GalleryOption {
    fun Picker(mediaType: MediaFilterType, singleSelect: Boolean): TypedDestination.GalleryPickerData =
        TypedDestination.GalleryPickerData(mediaType = mediaType, multiSelection = !singleSelect)
}
