/*
 * Pairs a file path with a temporary Uri and a message id; absolutePath is mutable yet part of
 * equals and hashCode.
 */
package chatroom

import android.net.Uri

data class FileInfo(
    var absolutePath: String,
    val tempUri: Uri,
    val messageId: String
) {
    /**
     * For callers without a message id; it sets messageId empty.
     */
    constructor(absolutePath: String, tempUri: Uri) : this(absolutePath, tempUri, "")

    override fun toString(): String {
        return "FileInfo(absolutePath=$absolutePath, tempUri=$tempUri, messageId=$messageId)"
    }
}
