/*
 * Each getter forwards to one PopularChatRoomEntity property on every read and adds no conversion
 * or storage, so changes to the entity show through at once.
 */
package openchat.common

import app.chat.PopularChatRoomEntity

// The names ChatRoomItemComponent reads, over PopularChatRoomEntity's own.
val PopularChatRoomEntity.idNumber get() = id
val PopularChatRoomEntity.imageUrl get() = roomImageUrl
val PopularChatRoomEntity.cityName get() = city
val PopularChatRoomEntity.passcodeProtected get() = isPasscodeProtected
val PopularChatRoomEntity.usersCount get() = roomUsersCount
val PopularChatRoomEntity.recentTime get() = roomRecentTime
val PopularChatRoomEntity.type get() = roomType
