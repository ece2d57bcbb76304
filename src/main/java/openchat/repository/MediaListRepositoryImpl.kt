/*
 * Fetches one page of a room's gallery media from OpenChatApi, sending the page, record count and
 * room id as string fields. It returns the raw Retrofit response, or null after logging an
 * exception.
 */
package openchat.repository

import androidx.lifecycle.MutableLiveData
import app.di.NetworkModule
import app.openchat.push.OpenChatApi
import app.util.FileLogger
import chatroom.SingleGalleryResponse
import dagger.Lazy
import javax.inject.Inject
import retrofit2.Response

class MediaListRepositoryImpl @Inject constructor(@NetworkModule.OpenChatQualifier private val apiService: Lazy<OpenChatApi>) : MediaListRepository {
    /**
     * getMediaListLiveData returns this same instance on every call, so all observers share it.
     */
    private val mediaListLiveData = MutableLiveData<Response<SingleGalleryResponse>>()

    override suspend fun getSingleGalleryMediaList(
        page: Int,
        recordCount: Int,
        roomId: Int,
    ) : Response<SingleGalleryResponse>? {
        val body = HashMap<String, String>()
        body["record_count"] = recordCount.toString()
        body["page"] = page.toString()
        body["room_id"] = roomId.toString()
         try {
            return apiService.get().getChatroomMediaList(body)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
         // Reached only when the call threw.
         return null
    }

    override fun getMediaListLiveData(): MutableLiveData<Response<SingleGalleryResponse>> =
        mediaListLiveData
}
