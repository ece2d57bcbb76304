/*
 * Serves home-screen content from bundled asset JSON when useLocalData is set, and otherwise from
 * the gateway API, keeping each tab's payload and version in the local home DAO. getTabComponents
 * sends the stored version on refresh. A not-modified answer then returns the cached tab, and a
 * fresh body is returned both parsed and raw so updateItem can store it.
 * loadAllTabDataWithVersionCheck compares navigation tab versions with stored ones and picks one
 * of three load strategies. The lazy service is resolved with get() inside each network call.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.content.AdminMain
import app.content.TabComponentResult
import app.content.TabLoadResult
import app.content.TabLoadStrategy
import app.di.NetworkModule.GatewayQualifier
import app.draravex.toSubscribeState
import app.draravex.LiveSubscribeState
import app.home.MainHomeTabEntity
import app.util.AppUtils
import app.util.FileLogger

import api.NetworkResult
import api.TravelApiService
import api.valueOrNull

import common.extension.fromJson

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.database.HanaDatabase

import dagger.Lazy
import javax.inject.Inject

import sydelix.SydeLixEntity

internal class MainHomeRepositoryImpl @Inject constructor(
    @GatewayQualifier private val apiService: Lazy<TravelApiService>
) : ContentApi {

    /**
     * Sent as the version on non-refresh requests, and used when a tab has no stored version.
     */
    private val defaultVersion: String = "0"
    /**
     * When true, getSydeLix and getTabComponents parse asset files on the IO dispatcher instead of
     * calling the API.
     */
    private var useLocalData = false

    override suspend fun fetchLiveSubscriptionStatus(): LiveSubscribeState? {
        val gatewayService =  apiService.get()
        // Null when the call itself returns null or valueOrNull yields nothing; otherwise the
        // value is mapped with toSubscribeState.
        return gatewayService.subscribeDraravex()?.valueOrNull()?.let {
            it.toSubscribeState()
        }
    }

    override suspend fun getSydeLix(): SydeLixEntity? {
        return if (useLocalData) {
            withContext(Dispatchers.IO) {
                val json = JsonParser.parseString(AppUtils.readAssetText("SydeLix.json")).asJsonObject
                Gson().fromJson(json, SydeLixEntity::class.java)
            }
        } else {
            val gatewayService = apiService.get()
            // The app version name is the only argument, so the result depends only on the
            // installed build.
            gatewayService.getHotPlaces(AppGlobals.getVersionName())?.valueOrNull()
        }
    }

    override suspend fun getTabComponents(tabId: Int, isRefresh: Boolean): TabComponentResult {
        return if (useLocalData) {
            withContext(Dispatchers.IO) {
                TabComponentResult(
                    data = Gson().fromJson(
                        JsonParser.parseString(AppUtils.readAssetText("HomeInfo.json")).asJsonObject,
                        AdminMain::class.java
                    )
                )
            }
        } else {
            val homeDao = HanaDatabase.requireDatabase().getHomeDao()
            // A tab never stored gives null here, so "0" is used.
            val localVersion = homeDao.getVersion(tabId) ?: defaultVersion
            val gatewayService =  apiService.get()
            val query = hashMapOf(
                "pageId" to AppGlobals.getVersionName(),
                "version" to if (isRefresh) localVersion.toString() else defaultVersion
            )

            // Success keeps result.data as originString next to the parsed AdminMain. A
            // ServerError whose code is HTTP_NOT_MODIFIED returns the stored tab with
            // isNotModified. Every other outcome yields an empty TabComponentResult.
            when (val result = gatewayService.getExhibitTab(tabId.toString(), query)) {
                is NetworkResult.Success -> {
                    // JSON 문자열을 AdminMain 객체로 변환
                    val homeData = result.data.fromJson(AdminMain::class.java)
                    TabComponentResult(originString = result.data, data = homeData)
                }
                is NetworkResult.ServerError -> {
                    if (result.code == NetworkResult.HTTP_NOT_MODIFIED) {
                        TabComponentResult(isNotModified = true, targetTabData = HanaDatabase.requireDatabase().getHomeDao().getTab(tabId))
                    } else TabComponentResult()
                }
                is NetworkResult.NetworkError -> {
                    // Network failures are only logged here; callers get the same empty result as
                    // other failures.
                    FileLogger.logDebug("MainHomeRepository", "네트워크 오류: ${result.error.message}")
                    TabComponentResult()
                }
                else -> TabComponentResult()
            }
        }
    }

    /**
     * A null payload writes nothing; otherwise the raw string and version are inserted under
     * tabId.
     */
    override suspend fun updateItem(tabId: Int, data: String?, version: Int) {
        data?.let {
            val entity = MainHomeTabEntity(tabId, it, version)
            HanaDatabase.requireDatabase().getHomeDao().insert(entity)
        }
    }

    override suspend fun loadAllTabDataWithVersionCheck(): TabLoadResult {
        val navTabs = AppGlobals.navigationState.tabs

        // associateBy keeps the last entry when two navigation tabs share an id.
        val tabVersionsFromApi: Map<Int, Int> = navTabs
            .associateBy({ it.readTabId() }, { it.readVersion() })

        val homeDao = HanaDatabase.requireDatabase().getHomeDao()
        val tabsFromDb = homeDao.getAllTabs()

        val dbMap = tabsFromDb.associateBy(
            keySelector = { it.tabId },
            valueTransform = { it.version }
        )

        return when {
            // An empty table is the only case that fetches every tab from the API, whatever the
            // navigation versions are.
            dbMap.isEmpty() -> {
                // (INIT) 앱 최초 실행 -> 모든 탭 API 호출
                FileLogger.logWarning("FETCH_ALL_FROM_API")
                TabLoadResult(strategy = TabLoadStrategy.FETCH_ALL_FROM_API)
            }
            // False only when every stored tab appears in navigation with an equal version.
            !hasChangedTabs(tabVersionsFromApi, dbMap) -> {
                // (SYNC) 버전이 모두 동일 -> DB에서만 로드
                FileLogger.logWarning("USE_DATABASE_ONLY")
                // The table is read again here, and each tab maps to the components of its first
                // item, or null when there are no items.
                val cachedTabs = HanaDatabase.requireDatabase().getHomeDao().getAllTabs()
                    .associate { it.tabId to it.items?.firstOrNull()?.components }
                TabLoadResult(strategy = TabLoadStrategy.USE_DATABASE_ONLY, tabComponentMap = cachedTabs)
            }
            else -> {
                // (PATCH) 변경된 탭이 있는 경우
                FileLogger.logWarning("PARTIAL_UPDATE")
                // Example: navigation {1:3, 2:5, 3:1} and DB {1:3, 2:4, 7:1} give changed [2, 7],
                // because 2 differs and 7 is absent from navigation. The unchanged ids are then
                // [1, 3].
                val changedTabIds = findChangedTabIds(tabVersionsFromApi, dbMap)
                // 변경된 탭을 제외한 나머지 탭들만 DB에서 먼저 불러옵니다.
                val unchangedTabIds = tabVersionsFromApi.keys.filterNot { it in changedTabIds }
                // Only navigation ids outside the changed list are read from the database; the
                // changed ids travel as newVersionTabIds.
                val cachedTabs: List<MainHomeTabEntity>? = HanaDatabase.requireDatabase().getHomeDao().getTabsByIds(unchangedTabIds)
                TabLoadResult(
                    strategy = TabLoadStrategy.PARTIAL_UPDATE,
                    newVersionTabIds = changedTabIds,
                    targetTabs = cachedTabs?.associate { it.tabId to it.items?.firstOrNull()?.components }
                )
            }
        }
    }

    /**
     * Only tabs present in the database are examined. An id that exists only in navigation never
     * counts as changed. Ids come back in the database map's insertion order, since mutableMapOf
     * preserves it.
     */
    private fun findChangedTabIds(
        currentTabVersions: Map<Int, Int>, // 네비게이션 정보 (API 탭 버전)
        newTabVersions: Map<Int, Int>       // 로컬 DB에 저장된 탭 버전 정보
    ): List<Int> {
        val updatedTabs = mutableMapOf<Int, Int>()

        // 로컬 DB의 탭 버전 정보를 기준으로 모든 탭을 살펴봅니다.
        newTabVersions.forEach { (tabId, newVersion) ->

            // 네비게이션(API)의 버전을 조회 (없으면 null)
            val oldVersion = currentTabVersions[tabId]

            // 버전이 다르거나, 네비게이션에 해당 탭이 없으면 업데이트 대상으로 판단합니다.
            if (oldVersion == null || oldVersion != newVersion) {
                updatedTabs[tabId] = newVersion
            }
        }

        // 업데이트할 탭 ID 리스트만 반환합니다.
        return updatedTabs.keys.toList()
    }

    /**
     * 하나라도 변경된 탭이 있는지 확인하여 Boolean 값으로 반환합니다.
     * @param currentTabVersions 네비게이션(API) 탭 버전 정보
     * @param newTabVersions     로컬 DB에 저장된 탭 버전 정보
     * @return 하나라도 다른 탭이 있다면 true, 아니면 false 반환
     */
    private fun hasChangedTabs(
        currentTabVersions: Map<Int, Int>,
        newTabVersions: Map<Int, Int>
    ): Boolean {
        // 위의 로직으로 변경될 탭 ID를 찾습니다.
        val updatedTabs = findChangedTabIds(currentTabVersions, newTabVersions)

        // 변경될 탭이 하나라도 있으면 true를 반환합니다.
        return updatedTabs.isNotEmpty()
    }
}
