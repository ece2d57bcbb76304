package app.navigation2

import androidx.navigation.NavBackStackEntry

/**
 * The chat room's NavHost routes. Each one is registered under the pattern of the TypedDestination
 * whose argument its screen decodes, so the routes that screens build with buildRoute() land on it.
 */
enum class ChatRoomDestination(private val typed: TypedDestination<*>) {
    ROOT(TypedDestination.NullArgDestinationA),
    CHATROOM_DETAIL(TypedDestination.StringDestination),
    VIDEO_PLAYER(TypedDestination.VideoPlayerDestination),
    IMAGE_VIEWER(TypedDestination.ImageViewerDestination),
    CHATROOM_MEMBERS(TypedDestination.ProfileDestination),
    CHATROOM_SETTINGS(TypedDestination.ReportDestination),
    CHATROOM_INVITE(TypedDestination.IntArgDestination),
    CHATROOM(TypedDestination.NoticeScreenDestination),
    DETAIL_SCREEN(TypedDestination.PostListDestination),
    SELECTION_SCREEN(TypedDestination.GalleryPickerDestination),
    CHATROOM_SHEET(TypedDestination.ChatRoomDestination);

    val routePattern: String get() = typed.routePattern

    /** The route without data; only ROOT, which takes no argument, is entered this way. */
    fun createRoute(): String = typed.buildRoute()

    companion object {
        val arguments = TypedDestination.navArguments
    }
}

/** The encoded "data" argument of a typed destination's back stack entry. */
fun NavBackStackEntry.getDataString(): String? = arguments?.getString(TypedDestination.DATA_KEY)
