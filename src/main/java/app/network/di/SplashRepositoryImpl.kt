/*
 * Fetches splash, app-init and exhibit-tab data through a lazily created gateway TravelApiService.
 * The app-init call also stores its data in AppGlobals.versionInfo and returns that global, so
 * callers and other code read the same value.
 */
package app.network.di

import belnefen.InitAppData
import api.TravelApiService
import app.content.MainTab
import app.di.NetworkModule
import app.search.remote.SplashRepository
import app.splash.toDomain
import app.splash2.SplashImageEntity
import com.cylevo.dotcom.AppGlobals
import dagger.Lazy
import javax.inject.Inject

class SplashRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>
) : SplashRepository {

    override suspend fun fetchSplashImage(source: String): SplashImageEntity? =
        apiService.get().fetchUrl(source).toDomain()

    override suspend fun fetchPlainString(param: String): String? =
        apiService.get().fetchPlainString(param)

    override suspend fun fetchAppInit(): InitAppData? {

        // Cleared first so that a response with no body or no data returns null instead of a stale
        // value.
        AppGlobals.versionInfo = null

        kotlin.runCatching {
            val versionMap = HashMap<String, String>()
            versionMap.put("currentVersion", "11.11.0")
            versionMap.put("os", "android")
            apiService.get().getAppInit(versionMap)
        }.onSuccess {
            it.body()?.let { initAppResponse ->
                val (data) = initAppResponse
                data?.let { newVersionInfo ->
                    AppGlobals.versionInfo = newVersionInfo
                }
            }
        }.onFailure {
            // Any exception from the request reaches the caller, with versionInfo left null.
            throw it
        }

        return AppGlobals.versionInfo
    }

    override suspend fun fetchExhibitTabs(param: String): MainTab? {
        val options = HashMap<String, Any>()
        options.put("device", "MOBILE")
        options.put("path", "/main-v2")

        // Unlike fetchAppInit, failures here are swallowed, so any exception or missing body
        // yields null.
        return runCatching { apiService.get().getExhibitTabs(options).body() }.getOrNull()
    }
}
