package openchat.repository;

import app.chatroom2.ChatRoomUpdateRequest;

import chatroom.CreateTagResponse;
import chatroom.UpdateChatRoomResponse;

import lp.t_2;

import org.jetbrains.annotations.NotNull;

public interface ChatEventApi {
    @Go.l_2 Object fetchChatEvents(@NotNull String roomId, @NotNull Gk.c_2<? super t_2<CreateTagResponse>> continuation);

    /**
     * roomId is an int here but a String in fetchChatEvents.
     */
    @Go.l_2 Object fetchChatEventDetail(int roomId, @NotNull ChatRoomUpdateRequest chatRoomUpdateRequest, @NotNull Gk.c_2<? super t_2<UpdateChatRoomResponse>> continuation);

}
