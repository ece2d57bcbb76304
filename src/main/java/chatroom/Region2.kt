package chatroom

/** The name the open-chat routes and city search use for Region (a city of a region search). */
typealias Region2 = Region
