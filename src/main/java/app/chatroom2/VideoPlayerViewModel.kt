/*
 * Keeps the state for a video player screen: the current playback position and the progress of a
 * video download. startTrackingVideo copies the player's position into a state the caller supplies
 * every 100 ms, until stopTracking cancels that job. downloadFile queues a download with the
 * system DownloadManager and polls it on a separate thread. That polling sets the downloading and
 * showMessage states, which the UI reads, so these states are written from both that thread and
 * main-thread coroutines.
 */
package app.chatroom2

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import app.util.FileLogger
import com.cylevo.dotcom.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class VideoPlayerViewModel @Inject constructor(
  @ApplicationContext private val context: Context
): ViewModel() {
  var videoUrl: String? = null
  var paused = false
  var trackJob: Job? = null
  var title: String = ""
  var subtitle: String = ""
  var thumbnailUrl: String = ""

  /**
   * True while a download is being polled. It is cleared on failure, when the download's row is
   * gone, or two seconds after success.
   */
  val downloading = mutableStateOf(false)

  /**
   * Becomes true two seconds after a successful download and false two seconds later.
   */
  val showMessage = mutableStateOf(false)

  val completed = mutableStateOf(false)


  /**
   * Polls the DownloadManager row for this id in a loop with no pause between queries, and leaves
   * the loop once the status reads STATUS_SUCCESSFUL or STATUS_FAILED, or the row is gone.
   */
  private fun trackDownloadProgress(id: Long, downloadManager: DownloadManager) {
    var isDownloading = true
    while (isDownloading) {
      downloading.value = true
      val query = DownloadManager.Query().apply {
        setFilterById(id)
      }
      val cursor = downloadManager.query(query)
      // An empty cursor means the id has no row, so polling stops without showing the success
      // message.
      if (!cursor.moveToFirst()) {
        cursor.close()
        downloading.value = false
        break
      }
      val downloaded = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
      val length = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
      val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
      if (status == DownloadManager.STATUS_SUCCESSFUL) {
        // 2초있다가 꺼짐
        viewModelScope.launch {
          delay(2000)
          downloading.value = false
          showMessage.value = true
          delay(2000)
          showMessage.value = false
        }
        isDownloading = false
      }
      if (status == DownloadManager.STATUS_FAILED) {
        downloading.value = false
        isDownloading = false
      }
      FileLogger.logVerbose("$downloaded==========$length")
      cursor.close()
    }
  }

  fun startTrackingVideo(exoPlayer: ExoPlayer, currentTime: MutableState<Long>) {
    // This runs in its own Main scope rather than viewModelScope, so only stopTracking ends the
    // loop.
    trackJob = CoroutineScope(Dispatchers.Main).launch {
      while (true) {
        currentTime.value = exoPlayer.currentPosition
        delay(100)
      }
    }
    trackJob?.start()
  }

  fun stopTracking() {
    trackJob?.cancel()
  }

  fun downloadFile(url: String) {
    val request = DownloadManager.Request(Uri.parse(url))
    val calendar = Calendar.getInstance()
    // The file is named after the current epoch milliseconds plus ".mp4". The same name is also
    // used as the notification description.
    val fileName = "${calendar.timeInMillis}.mp4"
    request.setDescription(fileName) //알림에 보여질 설명으로 파일 이름을 설정
    request.setTitle(context.applicationContext.getString(R.string.download_title)) //알림 트레이에 보여질 다운로드 녀석의 이름
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) // 진행 중과 완료 후에 알림 표시
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName) //파일이 저장될 위치: downloads 디렉토리
    val downloadManager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    val downloadId = downloadManager.enqueue(request)
    // A plain thread runs the poll because the loop blocks until the download finishes, fails, or
    // disappears.
    Thread {
      trackDownloadProgress(downloadId, downloadManager)
    }.start()
  }
}
