/*
 * Supplies a chat room's notices as a paged Flow, loading them from the API page by page. Each
 * paging source takes the API from the repository's lazy handle and keys pages by notice id. The
 * first load sends 0, and each later load sends the id of the last notice on the previous page.
 * Only forward paging is supported, and a refresh starts again from the first page.
 */
package openchat.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.openchat.push.OpenChatApi
import dagger.Lazy
import app.di.NetworkModule
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import chatroom.NoticeData
import app.util.FileLogger

class PostListRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier private val apiService: Lazy<OpenChatApi>
) : PostListRepository {

    override fun observeNotices(chatRoomId: Int): Flow<PagingData<NoticeData>> {
        return Pager(
            config = PagingConfig(
                pageSize = pageSize,
                prefetchDistance = prefetchDistance,
                initialLoadSize = pageSize
            ),
            pagingSourceFactory = { createNoticeSource(this, chatRoomId) }
        ).flow
    }

    class ChatNoticeSource(
        private val apiService: OpenChatApi,
        private val chatRoomId: Int
    ) : PagingSource<Long, NoticeData>() {

        /**
         * Returning null makes every refresh restart from the initial load.
         */
        override fun getRefreshKey(state: PagingState<Long, NoticeData>): Long? = null

        override suspend fun load(params: LoadParams<Long>): LoadResult<Long, NoticeData> {
            return try {
                // A null key marks the initial load, which sends 0 as the notice id.
                val noticeId = params.key ?: 0L
                val response = apiService.getNoticeList(chatRoomId, noticeId, params.loadSize)

                response?.body()?.let { body ->
                    // On the first page the end is reached when all records fit in one page
                    val endReached = if (params.key == null) {
                        // This compares with the pageSize constant, not params.loadSize. For
                        // example, 15 total records end paging after the first page, while 45 keep
                        // it going.
                        body.totalRecords <= pageSize
                    } else {
                        body.chatroomNotices.isEmpty()
                    }


                    val nextKey = if (endReached) {
                        null
                    } else {
                        // A non-empty page passes its last notice's id as the next key.
                        body.chatroomNotices.lastOrNull()?.noticeId

                    }

                    LoadResult.Page(
                        data = body.chatroomNotices,
                        prevKey = null,
                        nextKey = nextKey
                    )
                } ?: throw Exception("data is nothing")
            } catch (e: Exception) {
                FileLogger.error(e.stackTraceToString())
                LoadResult.Error(e)
            }
        }
    }

    companion object {
        const val pageSize = 20
        const val prefetchDistance = 5
        const val initialKey = 0L


        private fun createNoticeSource(
            repository: PostListRepositoryImpl,
            chatRoomId: Int
        ) = ChatNoticeSource(
            repository.apiService.get(), chatRoomId
        )
    }
}
