/*
 * Uploads chat attachments, either a batch of image files or one compressed video, to the chat
 * repository on a background coroutine, then passes on the server's acknowledgement. Each upload
 * records an id in a shared pending list before its network call is enqueued. It removes that id
 * when the call answers or fails, so isPending can report uploads in flight. On a successful
 * response with image URLs, handleAcknowledgement sends attachment messages over the chat socket.
 * Only after that is the listener told the result, with a null response meaning failure.
 */
package app.openchat3

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.core.net.toFile
import app.openchat4.Helper
import app.util.FileLogger
import chatroom.ChatUploadResult
import chatroom.FileInfo
import chat.detail.socket.ChatDetailSocketSender
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.iceteck.silicompressorr.SiliCompressor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import openchat.repository.ChatDetailRepository
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OpenChatUploadUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val detailRepository: ChatDetailRepository
) {
    /**
     * The scope is created on first use and runs on the IO dispatcher, which keeps file reading
     * and video compression off the caller's thread. Nothing in this class cancels it.
     */
    private val scopeHolder = lazy { createScope() }

    val scope: CoroutineScope
        get() = scopeHolder.value

    private fun createScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO)
    }

    /**
     * Receives the outcome of each upload, keyed by the id the upload was registered under: the
     * local conversation id for images, the message id for video. A null response means the
     * network call failed.
     */
    interface UploadCallback {
        fun onUploadResult(response: Response<ChatUploadResult>?, localConversationId: String)
    }

    /**
     * There is a single listener slot, so assigning a new listener replaces the old one. Uploads
     * that finish while it is null still send socket messages but report to no one.
     */
    var listener: UploadCallback? = null

    /**
     * Ids of uploads in flight. Entries are added from coroutines on the IO dispatcher and removed
     * from Retrofit callbacks, hence the synchronized wrapper. A duplicate id is stored twice, and
     * remove drops only one copy.
     */
    private val pendingConversationIds: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Matches by substring, not equality: with "conv-12" pending, isPending("12") returns true.
     * Iterating a synchronizedList needs its lock held by hand, which is why the loop sits inside
     * synchronized. An upload only shows as pending once its coroutine has built the request
     * parts, so a check made right after uploadImages returns can still be false.
     */
    fun isPending(localConversationId: String): Boolean {
        synchronized(pendingConversationIds) {
            pendingConversationIds.forEach {
                if (it.contains(localConversationId)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Does nothing unless the response is successful and carries at least one image URL. The MIME
     * type is taken from the first URL alone and reused for every message; a null type becomes the
     * text "null" through toString.
     */
    private fun handleAcknowledgement(response: Response<ChatUploadResult>) {
        if (response.isSuccessful) {
            var imagesArray: JSONArray
            if (!response.body()?.imageUrls.isNullOrEmpty()) {
                val chatUploadResult = response.body()!!

                // userIds is a comma-separated string. A value with no comma yields one element
                // and takes the single-message branch.
                val list = chatUploadResult.userIds.split(",")

                val imageUrl = chatUploadResult.imageUrls.first()
                val extension = Helper.getMimeType(Uri.parse(imageUrl))

                FileLogger.d("acknowledgement: $chatUploadResult")
                FileLogger.d("acknowledgement: $extension")
                // With one recipient, one message carries every URL along with the untrimmed
                // userIds string.
                if (list.size == 1) {
                    imagesArray = JSONArray()
                    chatUploadResult.imageUrls.forEach {
                        imagesArray.put(it)
                    }
                    ChatDetailSocketSender.sendAttachmentMessage(
                            imagesArray,
                            extension.toString(),
                            chatUploadResult.userIds,
                            chatUploadResult.roomUniqueId,
                            chatUploadResult.chatType,
                            chatUploadResult.messageId
                    )
                } else {
                    // One message per recipient, each with the image at the same position
                    list.forEachIndexed { index, it ->
                        imagesArray = JSONArray()
                        // Pairs recipient and URL by position. With userIds "a, b, c" and two
                        // URLs, a gets the first, b the second, and c gets getOrNull's null.
                        // Recipients are trimmed, so spaces after commas are dropped.
                        imagesArray.put(chatUploadResult.imageUrls.getOrNull(index))
                        ChatDetailSocketSender.sendAttachmentMessage(
                                imagesArray,
                                extension.toString(),
                                it.trim(),
                                chatUploadResult.roomUniqueId,
                                chatUploadResult.chatType,
                                chatUploadResult.messageId
                        )
                    }
                }

            }
        }
    }

    fun uploadImages(
        filePaths: List<FileInfo>,
        localConversationId: String,
        userID: String,
        chatType: Int,
        roomUniqueId: String
    ) {
        // All file work happens inside the launched coroutine, so the method returns at once and
        // errors surface only through logs or the listener.
        scope.launch {
            val fileList = ArrayList<MultipartBody.Part>()
            for (i in filePaths.indices) {
                val file = File(filePaths[i].absolutePath)
                // A file that fails here is logged and left out, so the request may carry fewer
                // parts than filePaths, or none at all.
                try {
                    // The content type is derived from tempUri, while the bytes are read from
                    // absolutePath.
                    val fileExtension = Helper.getMimeType(filePaths[i].tempUri)
                    val contentType = file.asRequestBody(fileExtension?.toMediaTypeOrNull())
                    fileList.add(
                            MultipartBody.Part.createFormData(
                                    context.getString(ResourceIds.StringIds.upload_file_part_name),
                                    file.name,
                                    contentType
                            )
                    )
                } catch (e: Exception) {
                    FileLogger.e(e.stackTraceToString())
                }
            }
            val call = detailRepository.uploadAttachmentWithConversationId(
                    localConversationId,
                    userID,
                    chatType,
                    roomUniqueId,
                    fileList
            )
            // The id is registered only once the call object exists and just before enqueue.
            pendingConversationIds.add(localConversationId)
            call.enqueue(object : Callback<ChatUploadResult> {
                override fun onResponse(
                    call: Call<ChatUploadResult>,
                    response: Response<ChatUploadResult>
                ) {
                    // Socket messages go out before the listener runs. The id stays pending while
                    // both run and is removed last.
                    handleAcknowledgement(response)
                    listener?.onUploadResult(response, localConversationId)
                    pendingConversationIds.remove(localConversationId)
                }

                override fun onFailure(call: Call<ChatUploadResult>, throwable: Throwable) {
                    FileLogger.e(throwable.stackTraceToString())
                    // A failure reports null instead of a response and sends no socket message.
                    listener?.onUploadResult(null, localConversationId)
                    pendingConversationIds.remove(localConversationId)
                }
            })
        }
    }

    /**
     * Unlike uploadImages, this tracks the upload under the file's messageId rather than a
     * conversation id and posts through uploadAttachment. The context parameter, not the injected
     * one, is used throughout the coroutine.
     */
    fun uploadVideo(
        context: Context,
        fileList: FileInfo,
        userID: String,
        chatType: Int,
        roomUniqueId: String
    ) {
        scope.launch {
            val videoUri: Uri = fileList.tempUri
            // Compressed output goes to a folder under external app storage, or under internal
            // storage when that is unavailable. If mkdir fails, the failure is only logged and
            // compression is still attempted.
            val folderImage = File(context.getExternalFilesDir(null) ?: context.filesDir, ".Travelco")

            if (!folderImage.exists()) {
                if (!folderImage.mkdir()) {
                    FileLogger.d("creatingImageFolder " + folderImage.path)
                }
            }

            val localUniqueId = fileList.messageId
            var mmr: MediaMetadataRetriever? = null
            try {
                // The id is added inside the try so that any exception before enqueue, from
                // metadata reading to compression, removes it again in the catch.
                pendingConversationIds.add(localUniqueId)
                mmr = MediaMetadataRetriever()
                mmr.setDataSource(context, videoUri)
                var height = Helper.getVideoHeight(mmr)
                var width = Helper.getVideoWidth(mmr)
                var resizeW = width.toInt()
                var resizeH = height.toInt()
                // Halve the output size for videos larger than 4K
                if (width > 3840 || height > 3840) {
                    // Example: a 4000 by 2160 source becomes 2000 by 1080, while a 1920 by 1080
                    // source keeps its size. Integer division drops odd remainders.
                    resizeW /= 2
                    resizeH /= 2
                }
                val duration = Helper.getThumbnailFrameTime(mmr)
                val videoName = localUniqueId
                val imagePath = SiliCompressor.with(context).compressVideo(
                        videoUri,
                        folderImage.path,
                        resizeW,
                        resizeH,
                        duration
                )
                val arrImage: MutableList<FileInfo> = ArrayList()
                // If compression yields no path, the original file is uploaded uncompressed under
                // the same message id.
                if (imagePath.isNullOrEmpty()) {
                    val path = fileList.absolutePath
                    val fileInfo = FileInfo(path, videoUri, videoName)
                    arrImage.add(fileInfo)
                } else {
                    val tempUri = Uri.fromFile(File(imagePath))
                    val fileInfo = FileInfo(imagePath, tempUri, videoName)
                    arrImage.add(fileInfo)
                }

                val fileList = ArrayList<MultipartBody.Part>()
                for (i in arrImage.indices) {
                    try {
                        // Uri.toFile accepts only file-scheme URIs. If the fallback kept a content
                        // URI, it throws, the part is skipped and the request goes out with no
                        // file.
                        val file =
                            arrImage[i].tempUri.toFile()
                        // Every video part is sent with one fixed media type from resources,
                        // whatever the file's real format.
                        val contentType =
                            context.getString(ResourceIds.StringIds.video_media_type).toMediaTypeOrNull()
                        val contentBody = file.asRequestBody(contentType)
                        fileList.add(
                                MultipartBody.Part.createFormData(
                                        context.getString(ResourceIds.StringIds.upload_file_part_name),
                                        file.name,
                                        contentBody
                                )
                        )
                    } catch (e: Exception) {
                        FileLogger.e(e.stackTraceToString())
                    }
                }

                val call = detailRepository.uploadAttachment(
                        localUniqueId,
                        userID,
                        chatType,
                        roomUniqueId,
                        fileList
                )

                // Completion follows the same order as uploadImages: socket messages, then the
                // listener, then removal from the pending list.
                call.enqueue(object : Callback<ChatUploadResult> {
                    override fun onResponse(
                        call: Call<ChatUploadResult>,
                        response: Response<ChatUploadResult>
                    ) {
                        handleAcknowledgement(response)
                        listener?.onUploadResult(response, localUniqueId)
                        pendingConversationIds.remove(localUniqueId)
                    }

                    override fun onFailure(call: Call<ChatUploadResult>, throwable: Throwable) {
                        FileLogger.e(throwable.stackTraceToString())
                        listener?.onUploadResult(null, localUniqueId)
                        pendingConversationIds.remove(localUniqueId)
                    }
                })
            } catch (e: Exception) {
                // Failures before enqueue are only logged and the listener is not called, so
                // callers see them only as isPending turning false.
                FileLogger.e(e.stackTraceToString())
                pendingConversationIds.remove(localUniqueId)
            } finally {
                // This runs once enqueue has returned, not when the upload ends. The retriever is
                // only needed for the metadata read above.
                mmr?.release()
            }
        }
    }
}
