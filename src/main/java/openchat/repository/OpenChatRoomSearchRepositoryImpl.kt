/*
 * Search repository for open chat rooms. Autocomplete and banner recommendations come from the
 * open chat API, and recent search keywords are read and written through the recent-search DAO of
 * the app database. A network response with no body gives null, and any other body is mapped to an
 * entity. No exceptions are caught here, so anything a call throws reaches the caller.
 */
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

/**
 * The API is injected through Dagger Lazy, so it is only provided on the first network call, and
 * keyword methods never touch it.
 */
class OpenChatRoomSearchRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier
    private val apiService: Lazy<OpenChatApi>
) : OpenChatRoomSearchRepository {

    override suspend fun autocompleteChatRoom(keyword: String): AutoSearchEntity? {
        return apiService.get().autocompleteChatRoom(keyword)
            .body()?.toEntity()
    }

    override suspend fun fetchBannerRecommendations(): BannerAndRecommendKeywordsEntity? {
        return apiService.get().getBannerRecommendations()
            .body()?.toEntity()
    }

    override suspend fun deleteOldKeywords() {
        HanaDatabase.requireDatabase().getRecentSearchDao().deleteOld()
    }

    override suspend fun insertKeyword(keyword: String) {
        HanaDatabase.requireDatabase().getRecentSearchDao().insert(KeywordItem(keyword))
    }

    override fun observeRecentKeywords(): Flow<List<KeywordItem>> {
        return HanaDatabase.requireDatabase().getRecentSearchDao().getRecent()
    }

    override suspend fun deleteAllKeywords() {
        HanaDatabase.requireDatabase().getRecentSearchDao().deleteAll()
    }

    override suspend fun deleteKeyword(keyword: KeywordItem) {
        HanaDatabase.requireDatabase().getRecentSearchDao().delete(keyword)
    }
}
