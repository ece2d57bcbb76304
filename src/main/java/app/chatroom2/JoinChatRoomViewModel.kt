/*
 * Drives a screen for joining a chat room. It loads the room's details, caches the room's radius,
 * type and coordinates, and exposes loading, joining, result and detail state through LiveData,
 * plus Compose flags for the dialogs. A join starts from onJoinClick, or from validatePassword,
 * which calls onJoinClick when the pin is accepted. joinChatRoom and validatePassword both check
 * the session first and hand off to HanaEvent.moveToMainRefresh when it is invalid. The instance
 * registers on the default EventBus when created and unregisters in onCleared. A socket
 * acknowledgement that matches this room, the JOIN content type and the stored user id fires
 * onJoinSuccess.
 */
package app.chatroom2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.constant.OpenChatConstants
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.openchat4.ChatState
import app.openchat4.OpenChatPreference
import app.openchat4.SocketManager
import app.repository.AuthApi
import app.util.FileLogger
import chatroom.ErrorModel
import chatroom.JoinChatRoomDetail
import chatroom.JoinChatRoomOpenChatEventAcknowledgement
import chatroom.RoomMemberInfo
import com.google.gson.Gson
import event2.AcknowledgementEvent
import event2.AcknowledgementEvent.AcknowledgementType
import event2.HanaEvent
import javax.inject.Inject
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.launch
import openchat.repository.JoinChatRoomRepository
import openchat.repository.UserRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@HiltViewModel
class JoinChatRoomViewModel @Inject constructor(
    private val joinChatRoomRepository: JoinChatRoomRepository,
    private val userRepository: UserRepository,
    private val authUserRepository: AuthApi,
    private val openChatPreference: OpenChatPreference
) : ViewModel() {

    sealed class JoinResult {
        object Idle : JoinResult()
        data class JoinError(val errorCode: Int?, val errorMessage: String) : JoinResult()
        data class DetailError(val errorCode: Int?, val errorMessage: String) : JoinResult()
        data class ValidatedPasswordError(val errorMessage: String) : JoinResult()
        data class ExceptionError(val errorCode: Int?, val exception: Exception?) : JoinResult()
    }

    private val _result = MutableLiveData<JoinResult>()
    val result: LiveData<JoinResult> = _result

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _joining = MutableLiveData(false)
    val joining: LiveData<Boolean> = _joining

    private val _roomDetail = MutableLiveData<JoinChatRoomDetail>()
    val roomDetail: LiveData<JoinChatRoomDetail> = _roomDetail

    private val _roomInfo = MutableLiveData<RoomMemberInfo>()
    val roomInfo: LiveData<RoomMemberInfo> = _roomInfo

    /**
     * Zero means unset. initRoomId accepts an id only while this is still zero, and writes stay
     * private to the class.
     */
    var roomId: Int = 0
        private set
    private var roomType: Int? = 0
    /**
     * Set from the detail's areaRadius. isWithinRange compares the computed kilometre distance
     * against it, treating null as 0.0.
     */
    private var distance: Double? = 0.0
    private var location: Pair<Double, Double> = Pair(0.0, 0.0)

    val showPasswordDialog = mutableStateOf(false)
    val showNicknameDialog = mutableStateOf(false)
    val showErrorDialog = mutableStateOf(false)

    /**
     * A plain guard flag, separate from the joining LiveData. It stops joinChatRoom and
     * updateNickName from starting a second request while one is in flight, and every callback
     * path of those methods resets it.
     */
    private var isJoining = false

    var isFirstEntry: Boolean = true

    init {
        // Pairs with the unregister call in onCleared. Without this registration, onEvent would
        // never receive acknowledgements.
        EventBus.getDefault().register(this)
    }

    // The room id is only taken once; a non-zero id triggers loading the room detail
    fun initRoomId(roomId: Int) {
        if (this.roomId == 0) {
            this.roomId = roomId
            if (roomId != 0) {
                fetchChatRoomDetail()
            }
        }
    }

    /**
     * Loading is set to true before the request and cleared on both the success and failure paths.
     * On failure, the message is parsed as ErrorModel JSON into DetailError, and a parse exception
     * becomes ExceptionError with the same code. When roomDetails is null, roomDetail keeps its
     * previous value.
     */
    fun fetchChatRoomDetail() {
        viewModelScope.launch {
            _loading.value = true
            joinChatRoomRepository.requestChatRoomDetails(
                roomId = roomId,
                viewerId =  openChatPreference.id.toInt(),
                onSuccess = { f ->
                    val roomDetail = f.roomDetails
                    roomDetail?.let {
                        // The radius, type and location are cached before the detail is published,
                        // so observers of roomDetail already get consistent answers from
                        // isWithinRange and isCurrentRoomTypeOne.
                        setDistance(it.areaRadius )
                        setRoomType(it.isPasscodeProtected )
                        setLocation(it.latitude,it.longitude)
                        _roomDetail.value = roomDetail
                    }
                    _loading.value = false
                },
                onFailure = { errorCode, message ->
                    try {
                        val error = Gson().fromJson(message, ErrorModel::class.java)
                        _result.value = JoinResult.DetailError(
                            errorCode,
                            error.errorMessageValue
                        )
                    } catch (e: Exception) {
                        _result.value = JoinResult.ExceptionError(errorCode, e)
                    } finally {
                        _loading.value = false
                    }
                }
            )
        }
    }

    /**
     * Returns false until a detail has loaded, because a null roomType never equals the PACKAGE
     * value.
     */
    fun isPackageRoom() : Boolean{
        return _roomDetail.value?.roomType == OpenChatConstants.RoomType.PACKAGE.value
    }

    /**
     * isJoining is set before launching, so a second call made before the coroutine runs is
     * dropped. Success publishes the member info to roomInfo. Failure posts JoinError, or
     * ExceptionError when the message is not ErrorModel JSON. Both paths clear joining.
     */
    fun joinChatRoom() {
        if (isJoining) return

        isJoining = true
        viewModelScope.launch {
            if (!authUserRepository.isSessionValid()) {
                isJoining = false
                HanaEvent.moveToMainRefresh()
                return@launch
            }
            joinChatRoomRepository.requestJoinRoom(
                roomId = roomId,
                onSuccess = { data ->
                    _roomInfo.value = data
                    _joining.value = false
                    isJoining = false
                },
                onFailure = { errorCode, message ->
                    try {
                        val error = Gson().fromJson(message, ErrorModel::class.java)
                        _result.value = JoinResult.JoinError(
                            errorCode,
                            error.errorMessageValue
                        )
                    } catch (e: Exception) {
                        _result.value = JoinResult.ExceptionError(errorCode, e)
                    }
                    _joining.value = false
                    isJoining = false
                }
            )
        }
    }

    /**
     * The event name depends on isPackageRoom, so until the detail has loaded, the plain joinRoom
     * event is sent. reconnectIfNeeded runs before the shared socket is fetched.
     */
    fun sendJoinRequest(){
        val requestData = JSONObject()
        requestData.put("room_id", roomId)
        SocketManager.reconnectIfNeeded()
        SocketManager.getOrCreateSocket().emit( if(!isPackageRoom()) "joinRoom" else "joinPackageRoom" ,requestData)
    }

    fun radiansToDegrees(radians: Double): Double {
        return radians * 180.0 / PI
    }

    /**
     * Reads the user's position from ChatState, taking offsetY as latitude and offsetX as
     * longitude, and applies the spherical law of cosines. The clamp keeps rounding from pushing
     * acos outside its domain, where it would return NaN. Example: two points one degree of
     * latitude apart give 1 degree, or about 111.19 km, so a radius of 100 fails and 112 passes. A
     * radius of 0.0 passes only when the computed distance is zero.
     */
    fun isWithinRange(): Boolean {
        val latitude = ChatState.offsetY
        val longitude = ChatState.offsetX
        val roomLatitude = location.first
        val longitudeDelta = longitude - location.second
        // Great-circle angle in degrees, converted to miles (69.09 per degree) and then to km
        val distanceKm = radiansToDegrees(
            acos(
                (sin(degreesToRadians(latitude)) * sin(degreesToRadians(roomLatitude)) +
                    cos(degreesToRadians(latitude)) * cos(degreesToRadians(roomLatitude)) *
                    cos(degreesToRadians(longitudeDelta))).coerceIn(-1.0, 1.0)
            )
        ) * 69.09 * 1.609344

        return distanceKm <= (distance ?: 0.0)
    }

    fun navigateToOpenChatDoor(){
        val route = "/native/openchat/door"
        AnalyticsTracker.logScreen(route)
        AnalyticsTracker.logEvent(route,ScreenId.LOAD_OPENCHAT.key)
    }

    /**
     * Both return stored preference values. The name is the one updateNickName writes back after a
     * successful update.
     */
    fun getRoomKey() = openChatPreference.id
    fun getRoomPin() = openChatPreference.name

    /**
     * Null becomes 0.0. hasDistance treats null, and any value not above zero, as no radius.
     */
    fun setDistance(distance: Int?) {
        this.distance = distance?.toDouble() ?: 0.0
    }
    fun hasDistance(distance: Double?): Boolean {
       return (distance?:0.0) > 0.0
    }
    fun setRoomType(type: Int?) {
        this.roomType = type
    }

    /**
     * Both compare with the literal 1. The first tests any given value, the second the type cached
     * by fetchChatRoomDetail.
     */
    fun isRoomTypeOne(type : Int?) : Boolean{
       return (type == 1)
    }
    fun isCurrentRoomTypeOne() : Boolean{
        return roomType == 1
    }

    fun setJoining(enabled: Boolean) {
        _joining.value = enabled
    }

    /**
     * Shares the isJoining guard with joinChatRoom, so a nickname update is ignored while a join
     * is in flight, and the reverse. The user profile is updated first. The open-chat nickname is
     * tried only if that succeeds, and the preference is saved only if both succeed. onResult gets
     * true with two nulls on full success; otherwise it gets false with the second and third
     * values of the user update result.
     */
    fun updateNickName(nickName: String, onResult: (Boolean, String?, String?)->Unit){
        if(isJoining) return
        isJoining = true
        viewModelScope.launch {
            val userState = userRepository.updateNickName(nickName)!!
            if(!userState.first){
                isJoining = false
                onResult.invoke(false, userState.second, userState.third)
                return@launch
            }
           if(joinChatRoomRepository.updateOpenChatNickname(nickName)){
               openChatPreference.name = nickName
               isJoining = false
               onResult.invoke(true, null, null)
           }else{
               isJoining = false
               onResult.invoke(false, userState.second, userState.third)
           }
        }
    }

    /**
     * Null counts as zero, so a null count is never greater than a non-negative threshold.
     */
    fun isCountGreaterThan(count: Int?, threshold: Int): Boolean {
        return (count ?: 0) > threshold
    }
    fun setLocation(latitude: String?, longitude: String?) {
        this.location = Pair(
            latitude?.toDouble() ?: 0.0,
            longitude?.toDouble() ?: 0.0
        )
    }
    fun degreesToRadians(degrees: Double): Double {
        return degrees * PI / 180.0
    }

    fun setPasswordDialogVisible(bValue: Boolean) {
        showPasswordDialog.value = bValue
    }

    fun setErrorDialogVisible(bValue: Boolean) {
        showErrorDialog.value = bValue
    }

    /**
     * The joining flag is raised before the request and lowered in onComplete. A true result
     * continues into onJoinClick, and a false one sets showNicknameDialog. Failure messages go
     * into ValidatedPasswordError unchanged, and exceptions go into ExceptionError with no code.
     */
    fun validatePassword(password: String) {
        viewModelScope.launch {
            if (!authUserRepository.isSessionValid()) {
                HanaEvent.moveToMainRefresh()
                return@launch
            }
            setJoining(true)
            joinChatRoomRepository.validatePassword(
                roomId = roomId,
                pin = password,
                onSuccess = { isValid ->
                    if (isValid) {
                        onJoinClick()
                    } else {
                        showNicknameDialog.value = true
                    }
                },
                onFailure = {
                    _result.value = JoinResult.ValidatedPasswordError(it)
                },
                onException = {
                    _result.value = JoinResult.ExceptionError(null, it)
                },
                onComplete = {
                    setJoining(false)
                }
            )
        }
    }

    /**
     * Package rooms are not joined on this path: the password dialog closes and the error dialog
     * opens. Any other room raises the joining flag and calls joinChatRoom.
     */
    fun onJoinClick() {
        if (isPackageRoom() ) {
            setPasswordDialogVisible(false)
            setErrorDialogVisible(true)
        } else {
            setJoining(true)
            joinChatRoom()
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Invoked from onEvent only for an acknowledgement that matches this room, the JOIN content
     * type and the stored user id.
     */
    var onJoinSuccess : (() -> Unit) ?= null

    /**
     * Runs on the main thread and acts only on ACKNOWLEDGEMENT events, logging the STR_DATA
     * payload first. A missing payload becomes an empty string. The user id is compared as a
     * string against the stored id. Parse failures are logged as a stack trace and otherwise
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AcknowledgementEvent) {
        when (event.type) {
            AcknowledgementType.ACKNOWLEDGEMENT -> {
                val response = event.getString("STR_DATA") ?: ""
                FileLogger.logVerbose(response)
                try {
                    // Joining is cleared before parsing, so it stops for any acknowledgement, even
                    // an unreadable one or one for another room.
                    setJoining(false)
                    val readAckResponse = Gson().fromJson(response, JoinChatRoomOpenChatEventAcknowledgement::class.java )
                    if(readAckResponse.roomId!=null && readAckResponse.contentType!= null && readAckResponse.userId!=null && readAckResponse.roomId == roomId && readAckResponse.contentType == OpenChatConstants.ContentType.JOIN.value && readAckResponse.userId.toString() == openChatPreference.id){
                        onJoinSuccess?.invoke()
                    }
                }catch (ex: Exception){
                    FileLogger.logTrace(ex.stackTraceToString())
                }
            }
            else -> {}
        }
    }
}
