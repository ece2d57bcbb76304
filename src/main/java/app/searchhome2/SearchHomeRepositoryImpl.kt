/*
 * Supplies the search home screen's data from three sources: remote gateway calls, a local
 * recent-search table and bundled JSON assets. Each remote method builds its own request map,
 * calls the lazily obtained TravelApiService, unwraps the response with valueOrNull and maps the
 * payload to a domain entity. It returns null as soon as a nullable step in that chain yields
 * null. Recent keywords go through HanaDatabase's home tab DAO. Nothing is cached between calls.
 */
package app.searchhome2

import app.di.NetworkModule
import app.repository.AuthApi
import app.repository.CynoDorService
import app.util.AppPreferences
import app.util.AppUtils
import api.TravelApiService
import api.valueOrNull
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.database.HanaDatabase
import domain.SearchHomeRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import dagger.Lazy
import search.history.RecentSearchEntity
import search3.AutoCompleteKeywordEntity
import search3.PopularKeywordAllEntity
import search3.RecommendProductEntity
import search3.RecommendedExhibitionsEntity
import search3.RecommendedSearchWordEntity
import search3.SearchHomeEntity
import searchhome.PopularKeywordAllDto
import searchhome.RecommendProductDto
import searchhome.SearchHomeDto
import searchhome.toAutoCompleteKeyword
import searchhome.toDomain
import searchhome.toDomainModel
import searchhome.toDto

/**
 * 검색 홈 데이터 레포지토리 구현체입니다.
 * SearchHomeRepository 인터페이스.
 */
class SearchHomeRepositoryImpl @Inject constructor(
    @param:NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>,
    private val authUserRepository: Lazy<AuthApi>,
    private val cynoDorRepository: CynoDorService,
    private val preference: AppPreferences

) : SearchHomeRepository {
    /**
     * Asset file names read by the private loaders below; changing one must match a file shipped
     * in the assets.
     */
    companion object {
        private const val SEARCH_HOME_JSON = "search_home.json"
        private const val RECOMMENDED_PRODUCT_JSON = "search_recommend_product_v3.json"
        private const val POPULAR_KEYWORD_JSON = "search_popular_keyword_all.json"
    }

    /**
     * Requests recommended exhibitions with fixed codes and an empty name.
     */
    override suspend fun getRecommendedExhibitions(): RecommendedExhibitionsEntity? {
        val body = HashMap<String, String>().apply {
            put("_siteId", "cylevo")
            put("srwrDvCd", "SWD02")
            put("srwrExprDvCd", "M")
            put("srwrNm", "")
        }

        // The safe-call chain makes a missing response, unwrapped value or payload all come back
        // as null rather than throwing.
        return apiService.get().searchTourApi(body)?.valueOrNull()?.payload?.toDomainModel()
    }

    /**
     * Personalises recommendations. The user id is the email only while logged in and empty
     * otherwise. The previous product code and type come from stored preferences, while the
     * prevProdType argument is sent under prevThemeId.
     */
    override suspend fun getRecommendProduct(prevProdType: String, refreshCnt: Int): RecommendProductEntity? {
        val body = hashMapOf<String, Any>(
            "userMode" to "MO",
            "sessionId" to AppGlobals.uuid,
            "uidx" to (if (authUserRepository.get().isLoggedIn) authUserRepository.get().email else ""),
            "prevProdCode" to preference.getString("prevProdCode"),
            "prevProdType" to preference.getString("prevProdType"),
            "prevThemeId" to prevProdType,
            "header" to cynoDorRepository.getHeaders("/native/search"),
            "refreshCnt" to refreshCnt,
            "resPathCd" to "MDA"
        )
        // Like the other remote calls, this yields null on any missing step before mapping to the
        // domain model.
        return apiService.get().postRecommendProduct(body)?.valueOrNull()?.payload?.toDomainModel()
    }

    /**
     * The header map is built for the "/native/search" path, the same one used for product
     * recommendations.
     */
    override suspend fun getRecommendedSearchWord(): RecommendedSearchWordEntity? {
        val body = HashMap<String, Any>().apply {
            put("userMode", "MO")
            put("header", cynoDorRepository.getHeaders("/native/search"))
        }
        // Here valueOrNull is called directly on the API result, with no safe call before it.
        return apiService.get().searchRecommendKeyword(body).valueOrNull()?.payload?.toDomain()
    }

    /**
     * The device value "APP" is the only field in the request.
     */
    override suspend fun getSearchHome(): SearchHomeEntity? {
        val body = mapOf("device" to "APP")
        return apiService.get().searchDcr(body)?.valueOrNull()?.payload?.toDomain()
    }

    override suspend fun getPopularKeywordAll(): PopularKeywordAllEntity? {
        val body = hashMapOf("userMode" to "MO")
        // The payload is converted with toDto, which returns the domain PopularKeywordAllEntity.
        return apiService.get().getPopularKeywords(body)?.valueOrNull()?.payload?.toDto()
    }

    override suspend fun clearAllRecentSearches() {
        // Deletes every stored recent search in one call.
        HanaDatabase.requireDatabase().getHomeTabDao().deleteAll()
    }

    /**
     * Each keyword is inserted as a separate row, in list order.
     */
    override suspend fun insertRecentSearches(keywords: List<String>) {
        keywords.forEach { keyword ->
            HanaDatabase.requireDatabase().getHomeTabDao().insert(RecentSearchEntity(keyword = keyword))
        }
        // The trim runs after all inserts so that it also counts the keywords just added.
        HanaDatabase.requireDatabase().getHomeTabDao().deleteExceeded()
    }

    override suspend fun getSearchAutoComplete(keyword: String): AutoCompleteKeywordEntity? {
        val body = HashMap<String, String>().apply {
            put("isCobrand", "N")
            put("keyword", keyword)
            put("os", "android")
        }
        return apiService.get().postSearchSuggest(body)?.valueOrNull()?.payload?.toAutoCompleteKeyword()
    }

    override suspend fun deleteRecentSearch(keyword: String) {
        // Removes the stored rows matching the given keyword.
        HanaDatabase.requireDatabase().getHomeTabDao().deleteByKeyword(keyword)
    }

    /**
     * Reads the table on every call and returns only the keyword text, in the order the DAO
     * returns it.
     */
    override suspend fun getRecentSearches(): List<String> =
        HanaDatabase.requireDatabase().getHomeTabDao().getAll().map { it.keyword }

    // 에셋에 포함된 로컬 JSON 파일에서 응답 데이터를 읽어 도메인 모델로 변환합니다.
    private class SearchHomeLoader {
        suspend operator fun invoke(scope: CoroutineScope): SearchHomeEntity {
            val json = JsonParser.parseString(AppUtils.readAssetText(SEARCH_HOME_JSON)).asJsonObject
            // Only the "data" member of the root object is deserialized, unlike the other two
            // loaders, which parse the whole root.
            val dto = Gson().fromJson(json.get("data"), SearchHomeDto::class.java)
            return dto.toDomain()
        }
    }

    private class RecommendProductLoader {
        suspend operator fun invoke(scope: CoroutineScope): RecommendProductEntity {
            val json = JsonParser.parseString(AppUtils.readAssetText(RECOMMENDED_PRODUCT_JSON)).asJsonObject
            // Gson returns null for JSON null, so the non-null assertion throws if the asset has
            // no content to map.
            val dto = Gson().fromJson(json, RecommendProductDto::class.java)
            return dto!!.toDomainModel()
        }
    }

    private class PopularKeywordAllLoader {
        suspend operator fun invoke(scope: CoroutineScope): PopularKeywordAllEntity {
            val json = JsonParser.parseString(AppUtils.readAssetText(POPULAR_KEYWORD_JSON)).asJsonObject
            // This builds the domain entity from the whole asset object and throws if Gson
            // produced null.
            val dto = Gson().fromJson(json, PopularKeywordAllDto::class.java)
            return dto!!.toDto()
        }
    }
}
