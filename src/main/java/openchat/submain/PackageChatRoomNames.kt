/*
 * Maps AllChatRoomEntity's fields to shorter names through read-only getters, and each getter
 * returns its field with no conversion or default.
 */
package openchat.submain

import app.chat.AllChatRoomEntity

// The names PackageChatRoomItem reads, over AllChatRoomEntity's own.
val AllChatRoomEntity.imageUrl get() = roomImageUrl
val AllChatRoomEntity.name get() = roomName
val AllChatRoomEntity.cityName get() = city
val AllChatRoomEntity.usersCount get() = roomUsersCount
val AllChatRoomEntity.recentTimestamp get() = roomRecentTimestamp
