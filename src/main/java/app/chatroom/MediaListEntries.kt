package app.chatroom

import app.chatroom2.MediaListViewModel.GalleryItem
import chatroom.Attachment
import chatroom.Conversation

// The media list screen reads MediaListViewModel.groupedItems' entries (date, row, last row of the
// date) and their conversations under these names.

/** A date header when the entry has a date, else a row of up to three pictures. */
val Triple<String?, List<Conversation>?, Boolean>.mm: Int
    get() = if (first != null) GalleryItem.TYPE_HEADER else GalleryItem.TYPE_ROW
val Triple<String?, List<Conversation>?, Boolean>.items: List<Conversation> get() = second.orEmpty()
val Triple<String?, List<Conversation>?, Boolean>.aTime: String get() = first.orEmpty()

fun Conversation.readContentType(): String? = content_type
fun Conversation.readSenderName(): String = sender_name
fun Conversation.readAddedTimestamp(): Long = added_date

fun Attachment.getFileNameMediumValue(): String? = fileNameMedium
fun Attachment.getFileNameValue(): String? = fileName
