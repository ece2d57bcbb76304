package app.openchat.create2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the server (check-chatroom-location) which city the point in [params] (latitude,
 * longitude) lies in and fills the map screen's state from the answer the way initialize does
 * from the cached check, which this answer then becomes. A failed request only ends loading.
 */
suspend fun sendLocationUpdate(viewModel: OpenChatViewModel, params: Map<String, String>) {
    val result = viewModel.repository.checkChatRoomLocation(params)?.body()
    withContext(Dispatchers.Main) {
        viewModel.loading.value = false
        if (result == null) return@withContext
        viewModel.openChatServiceRepository.listener = result
        viewModel.checkCityNameResponse = result
        viewModel.cityName.value = result.city + ", " + result.country
        viewModel.regionName.value = result.formattedAddress
        if (!result.status) {
            viewModel.needsRegionSetup.value = true
            viewModel.openLocationPage("/native/openchat/locationselect")
        } else {
            viewModel.updateRadiusSelection(result.cityId)
        }
    }
}
