package viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.chat.AllChatRoomEntity
import app.chat.LocationBasedRoomsEntity
import app.chat.NewChatRoomEntity
import app.chat.PopularChatRoomEntity
import app.chat.TagEntity
import app.city2.CountryListEntity
import app.city2.KeywordProfessionalDataEntity
import app.constant.OpenChatConstants
import app.location.LocationManager2
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import openchat.repository.OpenChatMainScreenRepository

/**
 * The open-chat sub-main's view model, which its section composables in openchat/submain share. It
 * loads the sections when it is created: popular cities and rooms, new rooms, the keyword and
 * expert groups, the package-tour rooms and the default tags; rooms near me once a location is
 * known. A section whose call fails stays empty.
 */
@HiltViewModel
class OpenChatMainViewModel @Inject constructor(
    private val repository: OpenChatMainScreenRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    // keyword and professional groups; their sections go back to their first group and page while refreshState is set
    val keywordData = mutableStateOf<KeywordProfessionalDataEntity?>(null)
    val refreshState = mutableStateOf(false)

    // package-tour rooms and the number of travellers in them
    val currentPage = mutableStateOf(0)
    var pages: List<AllChatRoomEntity> by mutableStateOf(emptyList())
        private set

    val newChatRoomList = mutableStateOf<List<NewChatRoomEntity>>(emptyList())
    val popularChatRoomList = mutableStateOf<List<PopularChatRoomEntity>>(emptyList())
    val popularCityList = mutableStateOf<List<CountryListEntity>>(emptyList())
    val tagList = mutableStateOf<List<TagEntity>>(emptyList())

    // near me: the rooms around the location, the place's name and the page of three shown
    val chatRooms = MutableLiveData<ArrayList<LocationBasedRoomsEntity>>(arrayListOf())
    val roomListState = MutableLiveData<ArrayList<LocationBasedRoomsEntity>>(arrayListOf())
    val stateInfo = MutableLiveData("")
    val regionName = MutableLiveData("")
    val pageIndex = MutableLiveData(0)

    // current location
    val expandedState = mutableStateOf(false)
    val loadingState = MutableLiveData(false)
    val titleData = MutableLiveData("")
    val statusTextData = MutableLiveData("")
    val subtitleData = MutableLiveData("")

    // the map row (MapComponent): ready once the location permission is answered, centred on where
    // the device is; "select this location" (mapClickEvent) looks for the rooms around the centre,
    // which then stand on the map as numbered markers, a page of three as the near list below pages
    val isMapReady = mutableStateOf(false)
    val center = MutableLiveData(LocationManager2.DEFAULT_LOCATION)
    val hasSelection = MutableLiveData(false)
    val mapClickEvent = MutableLiveData(false)
    val markers: LiveData<ArrayList<MapMarker>> = chatRooms.map { rooms -> ArrayList(rooms.map { MapMarker(it.latitude, it.longitude) }) }
    // nothing in the sub-main draws a route, so the map only ever has markers
    val routes = MutableLiveData<ArrayList<LatLng>>(arrayListOf())
    val title: LiveData<String> get() = regionName
    val subtitle: LiveData<String> get() = subtitleData
    val page: LiveData<Int> get() = pageIndex
    private val onMapClick = Observer<Boolean> { if (it) selectMapCenter() }

    init {
        mapClickEvent.observeForever(onMapClick)
        viewModelScope.launch {
            popularCityList.value = repository.fetchRegionsPaged(SECTION_SIZE, 1)?.data.orEmpty()
            popularChatRoomList.value = repository.searchAllChatRooms(SECTION_SIZE, 1, "")?.body().orEmpty()
            newChatRoomList.value = repository.searchChatRooms(
                OpenChatConstants.RoomListSort.LATEST.value, OpenChatConstants.DESC, SECTION_SIZE, 1
            )?.body().orEmpty()
            keywordData.value = repository.fetchKeywordProfessionalGroups()
            repository.fetchPackageChatRooms()?.body()?.let {
                pages = it.chatRoomList
                currentPage.value = it.cumUserCount
            }
            tagList.value = repository.fetchDefaultTags(TAG_COUNT, 1)?.body()?.tagList.orEmpty()
        }
    }

    /** Finds where the device is, then the rooms near it. */
    fun loadCurrentLocation() {
        viewModelScope.launch {
            loadingState.value = true
            val location = LocationManager2.getInstance(context).getLocation()
            loadNearChatRooms(location.latitude.toString(), location.longitude.toString())
        }
    }

    /** The place at latitude/longitude and the rooms within NEAR_RADIUS_KM of it that I am not in. */
    suspend fun loadNearChatRooms(latitude: String, longitude: String) {
        loadingState.value = true
        val place = repository.checkChatRoomLocation(latitude, longitude)
        if (place != null) {
            titleData.value = place.formattedAddress
            statusTextData.value = place.city
            subtitleData.value = place.country
            regionName.value = place.city
            val rooms = repository.searchNotParticipatingChatRooms("$NEAR_COUNT", "1", latitude, longitude, NEAR_RADIUS_KM, place.city)
            chatRooms.value = ArrayList(rooms?.body()?.groupList.orEmpty())
            pageIndex.value = 0
        }
        loadingState.value = false
    }

    /** The map is ready: it centres on where the device is (the default place without a location). */
    fun onMapLoaded() {
        viewModelScope.launch { center.value = LocationManager2.getInstance(context).getLocation() }
    }

    /** The rooms around the map's centre; with none found the map goes back to asking for a spot. */
    private fun selectMapCenter() {
        mapClickEvent.value = false
        hasSelection.value = true
        val at = center.value ?: LocationManager2.DEFAULT_LOCATION
        viewModelScope.launch {
            chatRooms.value = arrayListOf()
            loadNearChatRooms(at.latitude.toString(), at.longitude.toString())
            hasSelection.value = !chatRooms.value.isNullOrEmpty()
        }
    }

    override fun onCleared() {
        mapClickEvent.removeObserver(onMapClick)
    }

    /** The next page of three near rooms, back to the first after the last. */
    fun moveToNextPage(pageCount: Int) {
        val next = (pageIndex.value ?: 0) + 1
        pageIndex.value = if (next >= pageCount) 0 else next
    }

    companion object {
        const val SECTION_SIZE = 10
        const val TAG_COUNT = 20
        const val NEAR_COUNT = 30
        const val NEAR_RADIUS_KM = "10"
    }
}
