package openchat.submain

import app.chat.NewChatRoomEntity

// The names NewChatRoomItem reads, over NewChatRoomEntity's own. The entity's one flag that
// holds "1" is the passcode flag (NearChatRoomComponent draws its lock for the same value).
val NewChatRoomEntity.imageUrl get() = roomImageUrl
val NewChatRoomEntity.cityName get() = city
val NewChatRoomEntity.newFlag get() = isPasscodeProtected
val NewChatRoomEntity.usersCount get() = roomUsersCount
val NewChatRoomEntity.recentTime get() = roomRecentTime
val NewChatRoomEntity.type get() = roomType
