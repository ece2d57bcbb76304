/*
 * Holds the Compose state for a simple home screen and loads it through SimpleHomeViewModel's
 * repository calls. updateInitAndLocationData sets or clears the device location and marks a
 * refresh when availability changes. loadData then fetches init and nearby-city data, picks one
 * city code, and hands it to loadPartialData, which fetches city and landmark data in parallel. A
 * chosen nearby city is cached in preferences by saveNearCityData and is trusted again by
 * resolveCachedNearCity only while the nearby list and default city are unchanged. The tracking
 * methods send analytics events under one shared path.
 */
package presentation.simplehome

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.auth2.AuthLocalDataSource
import app.auth2.UserLocalDataSource
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import simplehome.CityDto
import app.dto.CityMapper
import app.location.LocationManager2
import app.model.SimpleCityEntity
import app.model.SimpleInitEntity
import app.model.SimpleLandmarkEntity
import app.model.SimpleLocationEntity
import app.util.AppPreferences
import app.util.FileLogger
import assistant.SimpleHomeRepository
import com.google.android.gms.maps.model.LatLng
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.cylevo.dotcom.ResourceIds
import event2.HanaToast
import event2.ToastType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.TimeZone

/**
 * Each fetch launches on Dispatchers.IO and returns its Job so callers can join it, and the fetch
 * writes its result into state only when the repository returns non-null.
 */
@HiltViewModel
class SimpleHomeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val simpleHomeRepository: SimpleHomeRepository,
    private val authLocalDataSource: AuthLocalDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val preference: AppPreferences,
) : ViewModel() {

    val firstEntry = mutableStateOf<Boolean>(false)

    /**
     * Availability passed to the last updateInitAndLocationData call, which compares against it to
     * decide whether a refresh is needed.
     */
    var available = false

    /**
     * Set only by updateInitAndLocationData, and null when unavailable; loadData fetches nearby
     * cities only while this is non-null.
     */
    val locationState = mutableStateOf<LatLng?>(value = null)

    /**
     * Its cityCode and nearbyCities list decide which branch of loadData picks the city to load.
     */
    val nearbyCities = mutableStateOf<SimpleLocationEntity?>(value = null)

    val simpleLocation = mutableStateOf<SimpleCityEntity?>(value = null)

    val landmarkState = mutableStateOf<SimpleLandmarkEntity?>(value = null)

    val initState = mutableStateOf<SimpleInitEntity?>(value = null)

    /**
     * Set by loadPartialData before its fetches finish, so it names the city being requested
     * rather than one already loaded.
     */
    val loadingCityCode = mutableStateOf<String?>(value = null)

    /**
     * Starts true so the first loadData fetches, and is set back to true whenever availability
     * flips.
     */
    var refreshNeeded = true

    val availableState = mutableStateOf(value = authLocalDataSource.isLoggedIn())

    val locationText = mutableStateOf(value = "")

    /**
     * Keeps the warning toast to once per refresh; fetchCityData and the empty-list branch of
     * loadData share it, and each refresh in loadData resets it.
     */
    var warningShown = false

    /**
     * Whether the pedometer is switched on, read from the setting the pedometer service keeps (on
     * until the member turns it off).
     */
    val pedometerEnabled = mutableStateOf(value = preference.getBoolean("BOOLEAN_PEDOMETER_ENABLE", true))

    /**
     * The preference defaults to true, so only the first instance sees it; writing false makes
     * every later instance leave firstEntry false.
     */
    init {
        val firstEntry = isFirstEntry()
        if (firstEntry) {
            this@SimpleHomeViewModel.firstEntry.value = firstEntry
            preference.putBooleanOrRemove("BOOLEAN_SIMPLE_HOME_FIRST_ENTRY", false)
        }
    }

    /**
     * A null result keeps the previous initState instead of clearing it.
     */
    private fun fetchSimpleInit(): Job {
        FileLogger.logWarning("")
        return viewModelScope.launch(Dispatchers.IO) {
            val result = simpleHomeRepository.fetchHomeSimple()
            if (result != null) {
                initState.value = result
            }
        }
    }

    private fun fetchSimpleLocation(location: LatLng): Job {
        FileLogger.logWarning("")
        return viewModelScope.launch(Dispatchers.IO) {
            // Coordinates go to the repository as a map keyed latitude and longitude.
            val payload = mapOf("latitude" to location.latitude, "longitude" to location.longitude)
            val result = simpleHomeRepository.fetchLocations(payload)
            if (result != null) {
                nearbyCities.value = result
            }
        }
    }

    /**
     * Loads city data and warns once when the returned city has a null or empty location.
     */
    private fun fetchCityData(cityCode: String): Job {
        FileLogger.logWarning(cityCode)
        return viewModelScope.launch(Dispatchers.IO) {
            val result = simpleHomeRepository.fetchEasyHomeCities(cityCode)
            if (result != null) {
                simpleLocation.value = result
                val hasLocation = result.location.isNullOrEmpty().not()
                if (!hasLocation && !warningShown) {
                    HanaToast.show(
                        iconType = ToastType.WARNING,
                        messageId = ResourceIds.StringIds.WARNING_MESSAGE
                    )
                    warningShown = true
                }
            }
        }
    }

    private fun fetchLandmarkData(cityCode: String): Job {

        FileLogger.logWarning(cityCode)

        return viewModelScope.launch(Dispatchers.IO) {
            val result = simpleHomeRepository.fetchLandmarks(cityCode)
            if (result != null) {
                landmarkState.value = result
            }
        }
    }

    /**
     * Refetches init and nearby data only when refreshNeeded is set, then chooses a city from
     * whatever nearbyCities holds, which may be left from an earlier refresh.
     */
    suspend fun loadData() {

        val currentLocation = locationState.value
        FileLogger.logWarning("LatLng: $currentLocation")

        if (refreshNeeded) {

            warningShown = false

            // Both jobs launch before either is joined, so the two requests run concurrently.
            val simpleInitJob = fetchSimpleInit()
            val simpleLocationJob = if (currentLocation != null) {
                fetchSimpleLocation(currentLocation)
            } else null

            simpleInitJob.join()
            simpleLocationJob?.join()

            // Cleared only after both joins. If locationState was null, nearby cities were not
            // fetched this time.
            refreshNeeded = false
        }

        val defaultCity = nearbyCities.value?.cityCode
        val cityList = nearbyCities.value?.nearbyCities

        // Branch order matters: a non-empty default city code wins over the list. A single city is
        // auto-selected. An empty list warns. Two or more cities fall back to the cached
        // selection. When nearbyCities is null no branch matches and nothing is loaded.
        when {
            !defaultCity.isNullOrEmpty() -> { // 기본 도시 응답 데이터가 있다면
                loadPartialData(defaultCity)
            }
            cityList?.size == 1 -> { // 위치 정보가 1개 일때
                val cityCode = cityList.first().cityCode
                loadPartialData(cityCode)
                // The single city becomes the stored selection while both cached JSON strings are
                // blanked, so resolveCachedNearCity returns an empty string until saveNearCityData
                // writes them again.
                preference.putString("STR_SIMPLE_NEAR_CITY_SELECT", cityList.first().cityCode)
                preference.putString("STR_SIMPLE_NEAR_CITY_JSON", "")
                preference.putString("STR_SIMPLE_DEFAULT_CITY_JSON", "")
            }
            cityList?.isEmpty() == true -> { // 위치 정보가 없을때
                if (!warningShown) {
                    HanaToast.show(
                        ToastType.WARNING,
                        messageId = ResourceIds.StringIds.WARNING_MESSAGE
                    )
                    warningShown = true
                }
            }
            cityList?.isNotEmpty() == true -> { // 위치 정보가 있을 때( 선택 도시 여부)
                val currentNearbyCities = nearbyCities.value
                if (currentNearbyCities != null) {
                    val result = resolveCachedNearCity(currentNearbyCities)

                    // An empty string means no valid cached choice, so no city is loaded.
                    if (result.isNotEmpty()) {
                        loadPartialData(result)
                    }
                }
            }
        }
    }

    /**
     * Sets loadingCityCode first, then runs the city and landmark fetches in parallel and suspends
     * until both complete.
     */
    suspend fun loadPartialData(cityCode: String) {
        loadingCityCode.value = cityCode
        val cityJob = fetchCityData(cityCode)
        val landmarkJob = fetchLandmarkData(cityCode)
        cityJob.join()
        landmarkJob.join()
    }

    /**
     * Refreshes login and country state and sends the page-load and page-view events. It fetches
     * no home data.
     */
    fun reloadAll() {
        FileLogger.logWarning("")
        availableState.value = authLocalDataSource.isLoggedIn()
        locationText.value = userLocalDataSource.countryCode
        sendPageLoadLog()
        sendPageView()
    }

    /**
     * False clears all location-derived state. True replaces locationState with the location from
     * LocationManager2. Refresh is flagged only on a change, so true followed by true leaves
     * refreshNeeded as it was.
     */
    suspend fun updateInitAndLocationData(isAvailable: Boolean) {

        FileLogger.logWarning("isAvailable: $isAvailable")

        if (isAvailable.not()) {
            locationState.value = null
            nearbyCities.value = null
            simpleLocation.value = null
            landmarkState.value = null
            loadingCityCode.value = null
        } else {
            val location = LocationManager2.getInstance(context).getLocation()
            locationState.value = location
        }

        // This must run before available is overwritten below, or the comparison would always be
        // equal.
        if (available != isAvailable) {
            refreshNeeded = true
        }

        available = isAvailable
        availableState.value = authLocalDataSource.isLoggedIn()
        locationText.value = userLocalDataSource.countryCode
    }

    /**
     * True only when the loaded city has a non-null, non-empty location.
     */
    fun hasSimpleLocation(): Boolean {
        val location = simpleLocation.value?.location
        return location.isNullOrEmpty().not()
    }

    fun isFirstEntry(): Boolean {
        return preference.getBoolean("BOOLEAN_SIMPLE_HOME_FIRST_ENTRY", true)
    }

    /**
     * Reads the verified flag from userLocalDataSource, whereas isAuthenticated reads the login
     * state from authLocalDataSource.
     */
    fun isLoggedIn(): Boolean {
        return userLocalDataSource.isVerified
    }

    fun isAuthenticated(): Boolean {
        return authLocalDataSource.isLoggedIn()
    }

    /**
     * Sends the page-load event with the timezone id. A location such as "aa.bb" adds country aa
     * and city bb. A string that splits into any other number of parts, such as "aa.bb.cc", adds
     * neither.
     */
    fun sendPageLoadLog() {
        val location = simpleLocation.value?.location

        val event = AnalyticsEvent(ScreenId.LOAD_SIMPLE_PAGES.key).apply {
            path = SimpleHomeViewModel.PATH
            put("timezone", TimeZone.getDefault().id)
            if (location.isNullOrEmpty().not()) {
                val items = location!!.split(".")
                if (items.size == 2) {
                    put("country", items[0])
                    put("city", items[1])
                }
            }
        }

        AnalyticsTracker.trackEvent(
            event = event
        )
    }

    fun sendPageView() {
        AnalyticsTracker.trackScreen(path = SimpleHomeViewModel.PATH)
    }

    /**
     * Same location handling as sendPageLoadLog, plus the button name.
     */
    fun trackButtonClick(buttonName: String) {
        val location = simpleLocation.value?.location

        val event = AnalyticsEvent(ScreenId.BUTTON_CLICK_MAINSIMPLE.key).apply {
            path = SimpleHomeViewModel.PATH
            put("buttonNm", buttonName)
            put("timezone", TimeZone.getDefault().id)
            if (location.isNullOrEmpty().not()) {
                val items = location!!.split(".")
                if (items.size == 2) {
                    put("country", items[0])
                    put("city", items[1])
                }
            }
        }

        AnalyticsTracker.trackEvent(
            event = event
        )
    }

    /**
     * menuOrder is sent only when positive, so 0 or a negative value omits the field.
     */
    fun trackMenuButtonClick(buttonName: String, menuOrder: Int) {
        val location = simpleLocation.value?.location

        val event = AnalyticsEvent(ScreenId.BUTTON_CLICK_MAINSIMPLE.key).apply {
            path = SimpleHomeViewModel.PATH
            put("buttonNm", buttonName)
            if (menuOrder > 0) {
                put("menuOrder", menuOrder)
            }
            put("timezone", TimeZone.getDefault().id)
            if (location.isNullOrEmpty().not()) {
                val items = location!!.split(".")
                if (items.size == 2) {
                    put("country", items[0])
                    put("city", items[1])
                }
            }
        }

        AnalyticsTracker.trackEvent(
            event = event
        )
    }

    /**
     * Unlike trackMenuButtonClick, this always sends menuOrder, together with the promo code and a
     * fixed button label.
     */
    fun trackPromoButtonClick(menuOrder: Int, promoCode: String) {
        val location = simpleLocation.value?.location

        val event = AnalyticsEvent(ScreenId.BUTTON_CLICK_MAINSIMPLE.key).apply {
            path = SimpleHomeViewModel.PATH
            put("buttonNm", "이벤트")
            put("menuOrder", menuOrder)
            put("promoCode", promoCode)
            put("timezone", TimeZone.getDefault().id)
            if (location.isNullOrEmpty().not()) {
                val items = location!!.split(".")
                if (items.size == 2) {
                    put("country", items[0])
                    put("city", items[1])
                }
            }
        }

        AnalyticsTracker.trackEvent(
            event = event
        )
    }

    /**
     * Returns the cached selected city code only when the cached nearby list matches the current
     * one and the cached default city equals the current defaultCity. Otherwise it returns an
     * empty string and, on most mismatches, clears the stored selection.
     */
    fun resolveCachedNearCity(simpleLocationEntity: SimpleLocationEntity): String {
        val nearCityListStr =
            preference.getString("STR_SIMPLE_NEAR_CITY_JSON")
        val defaultCityStr =
            preference.getString("STR_SIMPLE_DEFAULT_CITY_JSON")
        // 1. 선택한 '근처 도시'가 있는지 확인
        if (nearCityListStr.isNotEmpty()) {
            // Guava's TypeToken captures the generic list type so Gson can deserialize into
            // ArrayList.
            val type = object : TypeToken<ArrayList<CityDto?>?>() {}.type
            val nearCityDtoList: ArrayList<CityDto>? = Gson().fromJson(
                nearCityListStr,
                type
            )
            val nearCityList = nearCityDtoList?.map { CityMapper.toItem(it) }
            // The size check is paired with set equality, so lists of equal length with the same
            // distinct members match even when order differs; for example, [A, A, B] and [A, B, B]
            // match.
            if (nearCityList != null &&
                nearCityList.size == simpleLocationEntity.nearbyCities.size) {
                // 근처 도시 값이 동일한지 확인
                if (nearCityList.toSet() == simpleLocationEntity.nearbyCities.toSet()) {
                    // 2. 이전에 선택한 '근처 도시'가 있다면 '기본 도시'가 같은지 확인
                    val nearCitySelectedStr =
                        preference.getString("STR_SIMPLE_NEAR_CITY_SELECT")
                    // With no stored selection, nothing is cleared and an empty string is
                    // returned.
                    if (nearCitySelectedStr.isNotEmpty()) {
                        // This parses the default-city JSON, not the selection. A default city
                        // saved as null is stored by Gson as "null", which parses back to null and
                        // reaches the clearing branch.
                        val type = object : TypeToken<CityDto?>() {}.type
                        val nearCitySelected: CityDto?
                                = Gson().fromJson(defaultCityStr, type)
                        if (nearCitySelected != null) {
                            // Equality relies on the equals of the mapped item type.
                            if (CityMapper.toItem(nearCitySelected) ==
                                simpleLocationEntity.defaultCity) {
                                return nearCitySelectedStr
                            } else { // 도시 정보가 다름
                                preference.putString(
                                    "STR_SIMPLE_NEAR_CITY_SELECT", ""
                                )
                                return ""
                            }
                        } else { // 기본 도시 값이 없을 때
                            preference.putString(
                                "STR_SIMPLE_NEAR_CITY_SELECT", ""
                            )
                            return ""
                        }
                    } else { // 이전에 선택한 값이 없을 때
                        return ""
                    }
                } else { // 근처 도시 값이 다름
                    preference.putString(
                        "STR_SIMPLE_NEAR_CITY_SELECT", ""
                    )
                    return ""
                }
            } else { // 저장된 목록이 없거나 엔티티 데이터와 개수가 다름
                preference.putString(
                    "STR_SIMPLE_NEAR_CITY_SELECT", ""
                )
                return ""
            }
        } else { // 이전에 선택한 값이 없을 때
            return ""
        }
    }

    /**
     * Writes the three preference keys that resolveCachedNearCity reads back, storing the lists as
     * DTOs via CityMapper so Gson can serialize them.
     */
    fun saveNearCityData(cityCode: String, locationData: SimpleLocationEntity) {
        val nearCityDtoList = locationData.nearbyCities.map { CityMapper.toDto(it) }
        val defaultCityDto =
            locationData.defaultCity?.let { CityMapper.toDto(it) }
        preference.putString(
            "STR_SIMPLE_NEAR_CITY_SELECT", cityCode
        )
        preference.putString(
            "STR_SIMPLE_NEAR_CITY_JSON", Gson().toJson(nearCityDtoList)
        )
        preference.putString(
            "STR_SIMPLE_DEFAULT_CITY_JSON", Gson().toJson(defaultCityDto)
        )
    }

    companion object {
        /**
         * Screen path shared by every analytics event and the screen view sent from this class.
         */
        private const val PATH = "/native/mainSimple"
    }
}
