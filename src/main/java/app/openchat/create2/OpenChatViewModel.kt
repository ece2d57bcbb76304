/*
 * Drives the map step where the user picks a location and radius for a location-based chat.
 * initialize uses the city lookup already held by openChatServiceRepository.listener when there is
 * one, and otherwise falls back to a GPS fix through fetchCurrentLocation, updateLocation and
 * sendLocationUpdate. A one-shot compass reading from the accelerometer and magnetometer sets the
 * map bearing. The chosen values go into ChatState: latitude and longitude in offsetY and offsetX,
 * the city id in memberList, and the radius in roomName. MapStage moves INITIAL → READY → DONE
 * through advanceStage and goBackStage.
 */
package app.openchat.create2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.mutableStateOf
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.city2.CheckCityNameEntity
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.location.LocationManager2
import app.openchat4.ChatState
import app.refresh.DialogData
import dagger.hilt.android.lifecycle.HiltViewModel
import common.extension.dpToPx
import com.google.android.gms.maps.model.LatLng
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import openchat.OpenChatServiceRepository
import openchat.repository.CreateLocationBaseChatRoomRepository

@HiltViewModel
class OpenChatViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val repository: CreateLocationBaseChatRoomRepository,
    val openChatServiceRepository: OpenChatServiceRepository
) :  ViewModel() {

    /**
     * Assigned only in initialize when the listener has a result, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkCityNameResponse: CheckCityNameEntity
    var loading = mutableStateOf(false)
    var cityName = mutableStateOf("")
    var regionName = mutableStateOf("")
    val location = mutableStateOf(LocationManager2.DEFAULT_LOCATION)

    var stage = mutableStateOf(MapStage.INITIAL)
    fun isReady(): Boolean = stage.value == MapStage.READY
    val radius = mutableStateOf(0)
    fun isRadiusSet(): Boolean = radius.value != 0
    /**
     * Starting zoom, which goBackStage restores.
     */
    val zoom = mutableStateOf(17f)
    /**
     * Compass heading in degrees from 0 up to 360, written by the sensor listener.
     */
    var bearing = mutableStateOf(0f)
    val needsRegionSetup =  mutableStateOf(false)

    val dialogState  = mutableStateOf<DialogData?>(null)

    /**
     * Kept so that a later listenOrientation call and onCleared can unregister the listener.
     */
    private var orientationListener: android.hardware.SensorEventListener? = null

    fun trackCityLocationSelect(){
        AnalyticsTracker.trackEvent(
            pageUrl="/native/openchat/locationselect",
            screenId = ScreenId.OPENCHAT_LOCATION_SELECT_CLICK.key,
            params = mapOf("selectCity" to "Y", "selectCreate" to "N")
        )
    }

    fun isComplete(): Boolean = stage.value == MapStage.DONE

    /**
     * Must not be called at DONE, because ordinal + 1 then falls outside the entries array and
     * throws.
     */
    fun advanceStage() {
        val values = MapStage.entries.toTypedArray()
        val next = values[stage.value.ordinal + 1]
        stage.value = next
    }

    /**
     * Must not be called at INITIAL, for the same reason. Resetting the radius to 0 makes
     * isRadiusSet false again.
     */
    fun goBackStage() {
        val values = MapStage.entries.toTypedArray()
        val next = values[stage.value.ordinal - 1]
        stage.value = next
        zoom.value = 17f
        radius.value = 0
        //tracking
        openLocationPage("/native/openchat/locationselect")
    }

    fun initialize() {
        // Only acts at INITIAL, so repeat calls after the stage has advanced do nothing.
        if (stage.value == MapStage.INITIAL) {
            val checkCityNameResponse = openChatServiceRepository.listener
            if (checkCityNameResponse != null) {
                // offsetY holds latitude and offsetX longitude, matching how fetchCurrentLocation
                // writes them.
                val loc = LatLng(ChatState.offsetY, ChatState.offsetX)
                this@OpenChatViewModel.checkCityNameResponse = checkCityNameResponse
                cityName.value = checkCityNameResponse.city + ", " + checkCityNameResponse.country
                regionName.value = checkCityNameResponse.formattedAddress
                location.value = loc
                loading.value = false

                listenOrientation()

                // A false status asks the user to set up a region. Otherwise memberList is given
                // the found city id.
                if (!checkCityNameResponse.status) {
                    needsRegionSetup.value = true
                    openLocationPage("/native/openchat/locationselect")
                } else {
                    updateRadiusSelection(checkCityNameResponse.cityId)
                }
            } else {
                fetchCurrentLocation()
            }

            // Also reached on the GPS path, so the stage is READY before the coroutine has
            // delivered a location.
            advanceStage()  // move from INITIAL to READY
        }
    }

    fun fetchCurrentLocation() {
        // listener 미준비 → GPS 기반 fallback
        viewModelScope.launch {
            val action = LocationManager2.getInstance(context)
                .getLocation()
            // The fix is stored in ChatState before the map state is updated.
            ChatState.offsetY = action.latitude
            ChatState.offsetX = action.longitude
            updateLocation(action.latitude, action.longitude)
            listenOrientation()
        }
    }

    fun listenOrientation() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as android.hardware.SensorManager
        val accelerometer = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER)
        val magnetometer = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_MAGNETIC_FIELD)
        // Without both sensors no bearing is computed, and bearing stays as it was.
        if (accelerometer == null || magnetometer == null) return

        val sensorEventListener = object : android.hardware.SensorEventListener {

            private var gravity: FloatArray? = null
            private var geomagnetic: FloatArray? = null

            override fun onSensorChanged(event: android.hardware.SensorEvent?) {
                when (event?.sensor?.type) {
                    android.hardware.Sensor.TYPE_ACCELEROMETER -> gravity = event.values
                    android.hardware.Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values
                }

                // A heading can only be computed once at least one reading from each sensor has
                // arrived.
                if (gravity != null && geomagnetic != null) {
                    val rotationMatrix = FloatArray(9)
                    val orientationAngles = FloatArray(3)

                    android.hardware.SensorManager.getRotationMatrix(
                        rotationMatrix,
                        null,
                        gravity,
                        geomagnetic
                    )
                    android.hardware.SensorManager.getOrientation(rotationMatrix, orientationAngles)
                    val azimuthRad = orientationAngles.first()
                    // getOrientation gives azimuth in radians from -π to π. After converting to
                    // degrees, adding 360 and taking modulo 360, the value falls in 0–360, e.g.
                    // -90° becomes 270°.
                    val azimuthDeg = (Math.toDegrees(azimuthRad.toDouble()) + 360).toFloat() % 360

                    // 회전값 업데이트
                    bearing.value = azimuthDeg

                    // 센서 계속 듣지 않기 위해 한 번만 읽고 해제 (옵션)
                    sensorManager.unregisterListener(this)
                }
            }

            override fun onAccuracyChanged(sensor: android.hardware.Sensor?, accuracy: Int) {
                // 필요 시 구현
            }
        }


        // Removes any earlier listener so only one is registered at a time.
        orientationListener?.let { sensorManager.unregisterListener(it) }
        orientationListener = sensorEventListener
        sensorManager.registerListener(sensorEventListener, accelerometer, android.hardware.SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager.registerListener(sensorEventListener, magnetometer, android.hardware.SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onCleared() {
        orientationListener?.let {
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as android.hardware.SensorManager
            sensorManager.unregisterListener(it)
        }
        orientationListener = null
        super.onCleared()
    }

    /**
     * memberList ends up holding just the city id, e.g. 42 gives ["42"].
     */
    fun updateRadiusSelection(cityId: Int) {
        ChatState.memberList.clear()
        ChatState.memberList.add(cityId.toString())
    }

    fun trackCreateClick() {
        AnalyticsTracker.trackEvent(
            pageUrl="/native/openchat/locationselect",
            screenId= ScreenId.OPENCHAT_LOCATION_SELECT_CLICK.key,
            params= mapOf("selectCity" to "N", "selectCreate" to "Y")
        )
    }

    fun openLocationPage(page: String) {
        AnalyticsTracker.trackPage(pageUrl = page)
        AnalyticsTracker.trackEvent(
            pageUrl = page,
            screenId = ScreenId.LOAD_OPENCHAT_CREATE.key,
            params = mapOf("chatType" to "location")
        )
    }

    fun setRadius(radius: Int) {
        this.radius.value = radius
        // The radius is also stored as a string in roomName, e.g. 500 gives "500".
        ChatState.roomName = radius.toString()
    }

    fun updateLocation(lat: Double, lon: Double) {
        val params: HashMap<String, String> = hashMapOf()
        params["latitude"] = lat.toString()
        params["longitude"] = lon.toString()

        // Marks a pending update before the request is sent.
        loading.value = true
        location.value = LatLng(lat, lon)

        // The request runs in a separate IO scope with this ViewModel and the latitude/longitude
        // strings, so it is not cancelled with viewModelScope.
        CoroutineScope(Dispatchers.IO).launch {
            sendLocationUpdate(this@OpenChatViewModel,params)
        }
    }

    /**
     * The large and small marker resources get 100 and 40 dp squares, and any other resource gets
     * 100 dp. Sizes are converted with dpToPx.
     */
    fun createMarkerBitmap(drawable: Drawable?, res: Int): Bitmap {
        val sizeDp = when (res) {
            ResourceIds.DrawableIds.largeMarker -> 100
            ResourceIds.DrawableIds.smallMarker -> 40
            else -> 100
        }

        // If there is no drawable or it cannot be converted, a blank 20×20 pixel bitmap is
        // returned instead.
        return drawable?.toBitmapOrNull(
            width = sizeDp.dpToPx,
            height = sizeDp.dpToPx
        ) ?: Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
    }

    enum class MapStage {
        INITIAL,  // Waiting for first location fetch
        READY,
        DONE
    }

}
