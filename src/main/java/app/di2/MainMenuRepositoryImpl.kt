/*
 * Loads the exhibit main menu once and keeps it in memory, so later calls return the same object
 * without a request. When a user is logged in and the pedometer config has a non-empty service
 * name, a menu item built from that config is inserted into the children of each TYPEC menu at the
 * configured sequence. The menu is cached only after that insertion, so the item is added once per
 * repository instance.
 */
package app.di2

import api.TravelApiService
import com.cylevo.dotcom.AppGlobals
import dagger.Lazy
import app.di.NetworkModule
import app.exhibit.ExhibitMenu
import app.exhibit.MenuData
import javax.inject.Inject
import pedometer.service.PedometerServiceRepository

class MainMenuRepositoryImpl
    @Inject constructor(
        @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>,
        private val pedometerServiceRepository: PedometerServiceRepository
    ) : DataLoader {

    // Nothing in this class clears it, so the first fetched menu is served for the instance's
    // lifetime.
    private var cachedMenu: MenuData? = null

    override suspend fun getMainMenu(): MenuData {
        cachedMenu?.let {
            return it
        }
        // Dagger's Lazy creates the service only on this first get().
        val result = apiService.get().getExhibitMenu(
            hashMapOf(
                "channelCode" to "DCM",
                "treeYn" to "Y",
                "limit" to "6"
            )
        )

        val pair = getSessionPair()
        val item : ExhibitMenu? = pair.first
        result.payload.exhibitMenuList.forEach { value : ExhibitMenu ->
            if(value.htmlTypeCode == "TYPEC") {
                item?.let {
                    val position: Int = pair.second
                    // Example with 3 children: sequence -1 goes to index 0, sequence 1 becomes the
                    // second child, and sequence 5 is appended at the end.
                    if (position < 0) {
                        value.children.add(0, it)
                    } else if (value.children.size <= position) {
                        value.children.add(it)
                    } else {
                        value.children.add(position, it)
                    }
                }
            }

        }

        cachedMenu = result.payload

        return result.payload
    }

    private fun getSessionPair(): Pair<ExhibitMenu?, Int> {
        val pedoConfig = AppGlobals.versionInfo?.pedometer
        val serviceName = pedoConfig?.serviceName
        val description = pedoConfig?.description
        // A missing config or sequence gives position 0, which puts the item first.
        val index = pedoConfig?.sequence ?: 0
        if (pedometerServiceRepository.hasLoggedInUser && serviceName != null && !serviceName.isEmpty()) {
            return Pair(
                createItem(
                    serviceName = serviceName,
                    description = description,
                    index = index
                ), index
            )
        } else {
            return Pair(null, 0)
        }
    }

    // index becomes both the item's menuExposureSequence and, through getSessionPair, its
    // insertion position.
    private fun createItem(
        serviceName: String,
        description: String?,
        index: Int
    ): ExhibitMenu {
        // Only menuExposureSequence, menuName and remark come from the pedometer config; every
        // other field gets a fixed placeholder.
        val item = ExhibitMenu(
            "", ArrayList(), 0, 0, "", "", "", "", "", "", null, "", 0,
            menuExposureSequence = index, 0, 0, 0, "",
            menuName = serviceName, "", null, "",
            remark = description,
            screenLinkMethodDivisionCode = "-1", "", "", null
        )
        return item
    }
}
