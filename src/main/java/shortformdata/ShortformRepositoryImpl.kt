/*
 * Each call reads the short-form api URL from AppGlobals.versionInfo and returns null when it is
 * missing. Otherwise it sends the viewId in a map through the TravelApiService, which the Lazy
 * creates on first use, and maps the response's value, if there is one, to an entity.
 */
package shortformdata

import api.TravelApiService
import api.valueOrNull
import app.content.Options
import app.di.NetworkModule
import app.shortform.toShortFormList
import app.shortform.toThemeTypeShortForm
import app.shortform2.ShortFormEntity
import app.shortform2.ThemeTypeShortFormEntity
import com.cylevo.dotcom.AppGlobals
import dagger.Lazy
import jakarta.inject.Inject

/** Asks the short-form api of the app config (InitAppData.shortform); without one there is nothing to ask. */
internal class ShortformRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>
) : ShortformRepository {
    override suspend fun getShortformDeal(viewId: String): ThemeTypeShortFormEntity? {
        val url = AppGlobals.versionInfo?.shortform?.api ?: return null
        return apiService.get().searchByOperators(url, hashMapOf("viewId" to viewId), emptyList())?.valueOrNull()?.toThemeTypeShortForm()
    }

    override suspend fun getShortformBanner(options: Options): ShortFormEntity? {
        val url = AppGlobals.versionInfo?.shortform?.api ?: return null
        // The deal call sends an empty id list, while this call sends the options' notOperatorIds,
        // or an empty list when they are null.
        return apiService.get().searchByOperatorIds(url, hashMapOf("viewId" to options.viewId), options.notOperatorIds.orEmpty())?.valueOrNull()?.toShortFormList()
    }
}
