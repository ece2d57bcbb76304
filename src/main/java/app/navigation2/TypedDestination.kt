package app.navigation2

import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.constant.OpenChatConstants.MediaFilterType
import app.constant.OpenChatConstants.ReportType
import app.constant.OpenChatConstants.RoomListSort
import app.constant.OpenChatConstants.RoomType
import chatroom.Attachment
import chatroom.ChatroomRoomDetails
import chatroom.NoticeData
import chatroom.Region2
import com.google.gson.Gson
import common.extension.decodeUrl
import common.extension.encodeUrl
import common.extension.fromJson

/**
 * A null argType marks a destination that takes no argument. Its route has no data segment, and
 * decodeArgument() always throws for it.
 */
abstract class TypedDestination<T>(private val argType: Class<T>? = null) {

    companion object {
        const val DATA_KEY = "data"

        /**
         * Every typed destination shares this one string argument. It fills the {data} placeholder
         * in routePattern.
         */
        val navArguments = listOf(
            navArgument(DATA_KEY) { type = NavType.StringType }
        )
    }

    /**
     * The route comes from the class's simple name. Renaming a destination object changes its
     * route string.
     */
    val routeName: String = javaClass.simpleName
    /**
     * With an argType the pattern is "ImageViewerDestination/{data}". Without one it is just the
     * name, so no argument can be matched.
     */
    val routePattern: String = if (argType != null) "$routeName/{$DATA_KEY}" else routeName
    object AllChatListDestination : TypedDestination<AllChatListData>(AllChatListData::class.java) // 모든 채팅 -> 모든 채팅방 리스트 페이지

    data class AllChatListData(val sort: RoomListSort = RoomListSort.POPULAR, val region: Region2? = null)

    object NullArgDestinationA : TypedDestination<Any>()
    data class CreateChatRoomData(
        val type: RoomType = RoomType.GENERAL,
    )
    object CreateChatRoomDestination : TypedDestination<CreateChatRoomData>(CreateChatRoomData::class.java)
    object NullArgDestinationB : TypedDestination<Any>()
    object ImageViewerDestination : TypedDestination<ImageViewerData>(ImageViewerData::class.java)

    data class ImageViewerData(
        val list: List<Attachment>?,
        val startIdx: Int = 0,
        val contentType: String? = null,
        val userName: String? = null,
        val timestamp: Long? = null,
    )
    data class ChatRoomContainerData(val roomId: Int, val isSingleChatroom: Boolean = false)


    data class PostListData(val roomData : ChatroomRoomDetails?, val isOwner: Boolean, val showingNoticeId: Long)

    object PostListDestination : TypedDestination<PostListData>(PostListData::class.java)

    object ChatRoomContainerDestination : TypedDestination<ChatRoomContainerData>(
        ChatRoomContainerData::class.java)

    object ChatRoomDestination : TypedDestination<ChatroomRoomDetails>(ChatroomRoomDetails::class.java)

    data class ReportData(val roomId:String, val id:String, val type:ReportType)
    object ReportDestination:TypedDestination<ReportData>(ReportData::class.java)
    object StringDestination : TypedDestination<String>(String::class.java)
    object IntDestination : TypedDestination<Int>(Int::class.java)
    object NullArgDestinationC : TypedDestination<Any>()
    object NullArgDestinationD : TypedDestination<Any>()
    object VideoPlayerDestination : TypedDestination<VideoPlayerData>(VideoPlayerData::class.java)

    data class VideoPlayerData(val data: String?, val userName: String?, val timestamp: Long? = null, val isExpired: Boolean? = null,
        val thumbnail: String? = null)

    data class ProfileData(
        val roomId: Int, // 채팅방 id
        val userId: Int, // 선택된 유저 id
        val userName: String, // 선택된 유저 이름
        val userProfileImage: String, // 선택된 유저 프로필사진
        val userProfileBackgroundImage: Int, // 선택된 유저 프로필배경사진
        val isOwner: Boolean, // 방장인지 확인
        val memberType: String, // 방장인지 부방장인지 매니저인지 확인
        val isDirectMove: Boolean, // 채팅보기로 바로 이동 가능한지 여부
        val singleChatAvailable: chatroom.MyRoomDetails.SingleChatAvailable? = null,
        val userLevel : Int? = null,
        val customerId : String? = null
    )

    object ProfileDestination : TypedDestination<ProfileData>(ProfileData::class.java)

    object IntArgDestination : TypedDestination<Int>(Int::class.java)

    data class GalleryPickerData(
        val mediaType: MediaFilterType,
        val multiSelection: Boolean = false,
        val fromScreen: String? = null,
        val usePreviewUi: Boolean = false,
    )

    object GalleryPickerDestination : TypedDestination<GalleryPickerData>(GalleryPickerData::class.java)

    data class NoticeScreenData(val noticeData : NoticeData, val roomData : ChatroomRoomDetails?, val isOwner : Boolean, val showingNoticeId : Long, val fromPostList:Boolean = false)

    object NoticeScreenDestination : TypedDestination<NoticeScreenData>(NoticeScreenData::class.java)

    /**
     * URL 디코딩한 Json 문자열을 이 화면의 Data Class 타입으로 변환합니다.
     * Data Class 타입이 정의되어 있지 않거나 변환 결과가 null이면 예외를 던집니다.
     *
     * @param data Json to String
     * @return Json 변환 결과
     */
    fun decodeArgument(data: String): T {
        return if (argType != null) {
            // This reverses buildRoute(): the object goes to JSON, each '%' becomes '%25', and
            // the result is URL-encoded. For example, JSON holding "50%" is sent as "50%25" before
            // encoding.
            data.decodeUrl().fromJson(argType)
                ?: throw Exception("전달된 데이터가 화면의 Data Class 타입과 일치하지 않습니다. ($argType)")
        } else {
            // Destinations without an argType never carry data. Calling this for one of them is
            // always an error.
            throw Exception("이 화면은 Data Class 타입이 정의되어 있지 않습니다.")
        }
    }

    /**
     * Data class를 string으로 변환하여, 해당 클래스를 지원하는 화면으로 이동할 때 사용됩니다.
     *
     * Json 문자열의 '%'는 url 인코딩 전에 '%25'로 바꿉니다.
     *
     * @param data Data class
     * @return 변환된 String
     */
    fun buildRoute(data: Any? = null) = if (data == null) {
        // With no data the route is the bare name. That only matches destinations built without an
        // argType.
        routeName
    } else {
        "$routeName/${Gson().toJson(data).replace("%","%25").encodeUrl()}"
    }
}
