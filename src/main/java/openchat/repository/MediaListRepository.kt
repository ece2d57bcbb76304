package openchat.repository

import androidx.lifecycle.MutableLiveData
import chatroom.SingleGalleryResponse
import retrofit2.Response

/**
 * The media shared in a one-to-one chat room, page by page.
 */
interface MediaListRepository {
    suspend fun getSingleGalleryMediaList(page: Int, recordCount: Int, roomId: Int): Response<SingleGalleryResponse>?

    fun getMediaListLiveData(): MutableLiveData<Response<SingleGalleryResponse>>
}
