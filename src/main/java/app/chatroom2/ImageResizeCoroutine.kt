/*
 * Prepares picked images for upload one at a time, tags each with message ids, and hands the ones
 * that succeed to the view model to send as one batch. Each file either reuses the first file's id
 * or gets a comma-joined list of every id so far.
 */
package app.chatroom2

import app.openchat4.Helper
import app.openchat4.RealPathUtil
import app.util.FileLogger
import chatroom.FileInfo

class ImageResizeCoroutine(
    private  val files: ArrayList<FileInfo>,
    private  val useFirstMessageId: Boolean,
    private  val viewModel: ChatRoomViewModel,
    private  val compress: Boolean
) {
    suspend fun invokeSuspend() {
        val resizedFiles = ArrayList<FileInfo>()

        var msgId = ""
        var concatenatedIds = ""

        // With ids a, b, c and useFirstMessageId false, the files get a, then a,b, then a,b,c.
        files.forEachIndexed { index, fileInfo ->
            concatenatedIds = if (useFirstMessageId) {
                files[0].messageId
            } else {
                if (concatenatedIds.isEmpty()) {
                    files[index].messageId
                } else {
                    "$concatenatedIds,${files[index].messageId}"
                }
            }


            val uri = files[index].tempUri
            try {
                var path = RealPathUtil.getPath(viewModel.context, uri)
                // If the URI cannot be resolved to a path, the file's stored absolute path is
                // used.
                if (path == null) {
                    path = files[index].absolutePath
                }
                resizedFiles.add(
                    FileInfo(
                        Helper.prepareImageForUpload(path, compress),
                        uri,
                        concatenatedIds
                    )
                )
            } catch (e: Exception) {
                // A failing file is logged and skipped, and the loop goes on with the rest.
                FileLogger.logTrace(e.stackTraceToString())
            }

            // msgId ends up as the last id string, even when the last file failed.
            msgId = concatenatedIds
        }

        // Nothing is sent when the list is empty or every file failed.
        if (resizedFiles.isNotEmpty()) {
            viewModel.sendResizedFiles(resizedFiles, msgId)
        }
    }
}
