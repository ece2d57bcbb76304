package openchat.repository

import app.di.NetworkModule
import app.openchat.push.OpenChatApi
import dagger.Lazy
import app.search.dao.KeywordItem
import chatroom.AutoSearchEntity
import chatroom.BannerAndRecommendKeywordsEntity
import chatroom.toEntity
import com.cylevo.dotcom.database.HanaDatabase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class OpenChatRoomSearchRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier
    private val apiService: Lazy<OpenChatApi>
) : ChatHistoryApi {

    /**
     * Yields null when the response has no body, which Retrofit also gives for non-2xx responses;
     * exceptions from the call propagate.
     */
    override suspend fun autoCompleteSearch(keyword: String): AutoSearchEntity? {
        return apiService.get().autocompleteChatRoom(keyword)
            .body()?.toEntity()
    }

    /**
     * Same null rule as autocomplete: no body or an error status gives null.
     */
    override suspend fun getBannerAndRecommendKeywords(): BannerAndRecommendKeywordsEntity? {
        return apiService.get().getBannerRecommendations()
            .body()?.toEntity()
    }

    /**
     * History is kept only in the local database; no network call is made here.
     */
    override suspend fun clearChatHistory() {
        HanaDatabase.getInstance().recentSearchDao.clearAll()
    }

    override suspend fun deleteChatHistory(keyword: String) {
        HanaDatabase.getInstance().recentSearchDao.insert(KeywordItem(keyword))
    }

    override fun observeChatHistory(): Flow<List<KeywordItem>> {
        return HanaDatabase.getInstance().recentSearchDao.observeAll()
    }

    override suspend fun syncChatHistory() {
        HanaDatabase.getInstance().recentSearchDao.deleteAll()
    }

    override suspend fun saveChatHistory(keyword: KeywordItem) {
        HanaDatabase.getInstance().recentSearchDao.update(keyword)
    }
}
