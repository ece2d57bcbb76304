/*
 * Keeps the state of a media viewer and saves its attachments to the public Downloads folder
 * through the system DownloadManager, one file at a time. bindData fills the title, content type
 * and attachment list, and downloadFile builds a queue of file names and starts a numbered batch.
 * enqueueDownload submits the head of the queue and starts a thread that polls its status. On
 * success that thread drops the head and either submits the next name or clears downloading and
 * shows a completion toast for 600 ms. The downloading, failed and showCompleteToast states are
 * read by the UI.
 */
package app.chatroom2

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation2.TypedDestination
import app.util.FileLogger
import chatroom.Attachment
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class ImageViewerViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel(){
    var title: String = ""
        private set
    var totalSize: Long = 0
        private set
    /**
     * Indexed by selectedIndex; bindData clears and refills it, so binding twice does not
     * duplicate entries.
     */
    var items: MutableList<Attachment> = mutableListOf()
    val selectedIndex: MutableState<Int> = mutableIntStateOf(0)
    /**
     * File names still to download; the head is the one in progress. downloadFile clears it and
     * the polling thread removes its head, each under this list's own lock.
     */
    private val downloadQueue: ArrayList<String> = ArrayList()
    /**
     * Raised by each downloadFile call; a polling thread keeps the value from when it started and
     * touches the queue only while the value still matches.
     */
    private var batchId = 0
    val downloading = mutableStateOf(false)
    val showCompleteToast = mutableStateOf(false)
    val failed = mutableStateOf(false)
    val loading = mutableStateOf(false)
    /**
     * lateinit, so enqueueDownload throws if bindData has not run first.
     */
    lateinit var contentType: String
    val downloadEnabled = mutableStateOf(true)
    /**
     * Null fields fall back to an empty string or 0, and a null list leaves items empty.
     */
    fun bindData(data: TypedDestination.ImageViewerData) {
        selectedIndex.value = data.startIdx
        contentType = data.contentType ?: ""
        title = data.userName ?: ""
        totalSize = data.timestamp ?: 0
        items.clear()
        data.list?.let { items.addAll(it) }
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    /**
     * Submits one request and starts its polling thread. The name is the current clock reading in
     * ms plus .jpg when contentType is exactly "image", otherwise .mp4; a reading of 12345 gives
     * 12345.jpg.
     */
    private fun enqueueDownload(url: String) {
        val request = Uri.parse(url).let {
            DownloadManager.Request(it).apply {
                val fileName = if(contentType == "image") "${
                        Calendar.getInstance().timeInMillis}.jpg"
                    else
                        "${Calendar.getInstance().timeInMillis}.mp4"
                setDescription(fileName)
                setTitle(context.getString(ResourceIds.StringIds.download_notification_title))
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // The same name is used as the description and as the saved file's name.
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            }
        }
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = downloadManager.enqueue(request)
        // Captured so this thread can tell if a newer batch has started since.
        val queueBatch = batchId
        // Polls the download status until it finishes, then starts the next queued file
        Thread {
            var isDownloading = true
            while (isDownloading) {
                downloading.value = true
                // Each pass of the loop queries the row for this download id again.
                val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                // No row for the id ends polling and clears downloading without touching the
                // queue.
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    downloading.value = false
                    break
                }
                // Both sizes are cut to KB by integer division and only feed the verbose log
                // below.
                val bytesDownloaded: Int = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) / 1024
                val bytesTotal: Int = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) / 1024
                val downloadStatus: Int = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    synchronized(downloadQueue) {
                        // A newer batch may have replaced the queue; then this thread leaves it alone.
                        if (queueBatch == batchId) {
                            // Drops the finished file, which is still at the head.
                            if(downloadQueue.size > 0)
                                downloadQueue.removeAt(0)
                            if(downloadQueue.isEmpty()) {
                                // Queue drained: the state changes run in viewModelScope, and the
                                // toast flag is cleared again after 600 ms.
                                viewModelScope.launch {
                                    downloading.value = false
                                    showCompleteToast.value = true
                                    delay(600L)
                                    showCompleteToast.value = false
                                }
                            } else {
                                val nextUrl = downloadQueue[0]
                                // Submits the next file with its own polling thread; this thread
                                // then leaves its loop.
                                enqueueDownload(nextUrl)
                            }
                        }
                    }
                    isDownloading = false
                } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                    // A failure stops the batch: the remaining queued names are not submitted.
                    failed.value = true
                    downloading.value = false
                    isDownloading = false
                }
                // An unknown total reads as -1 bytes, which is 0 after division, so no progress is
                // logged. For 512 of 2048 KB the progress is 512 * 100 / 2048 = 25.
                if (bytesDownloaded > 0 && bytesTotal > 0) {
                    val progress = bytesDownloaded * 100 / bytesTotal
                    FileLogger.logVerbose("$bytesDownloaded====$bytesTotal   $progress")
                }
                cursor.close()
            }
        }.start()
    }
    /**
     * true queues only the selected item and false queues every item. With 3 items, one of them
     * with a null fileName, 2 names are queued, and the second starts when the first succeeds.
     */
    fun downloadFile(isCurrentImage: Boolean) {
        failed.value = false
        synchronized(downloadQueue) {
            batchId++
            downloadQueue.clear()
        }
        try {
            if (isCurrentImage) {
                // Entries with a null fileName are skipped. An out-of-range selectedIndex
                // throws and is logged by the catch below.
                items[selectedIndex.value].fileName?.let { downloadQueue.add(it) }
            } else {
                items.forEach { imageUrl -> imageUrl.fileName?.let { downloadQueue.add(it) } }
            }
            FileLogger.logVerbose(downloadQueue.toString())
            // An empty queue submits nothing and leaves downloading unchanged.
            if (downloadQueue.size > 0) {
                enqueueDownload(downloadQueue[0])
            }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }
}
