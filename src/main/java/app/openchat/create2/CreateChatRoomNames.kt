package app.openchat.create2


// Names under which the room-creation screen reaches the create2 view models.
typealias SelectLocationViewModel = OpenChatViewModel
typealias SelectTagViewModel = ChatRoomListViewModel
typealias CreateChatRoomFinalViewModel = CreateRoomLoadingViewModel
