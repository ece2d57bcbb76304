/*
 * Pairs a list of chat rooms with one cumulative user count.
 */
package app.chat

data class PackageChatRoomsEntity(val chatRoomList: List<AllChatRoomEntity>, val cumUserCount: Int)
