/*
 * Declares the two room-settings calls as coroutine-style Java signatures. Each takes a
 * Continuation and returns a nullable Object, and the awaited result is a Retrofit Response
 * wrapping the server's reply.
 */
package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import app.chatroom2.ChatRoomUpdateRequest;

import chatroom.CreateTagResponse;
import chatroom.UpdateChatRoomResponse;

import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

public interface ChatDetailSettingsRepository {
    @Nullable Object createTag(@NotNull String roomId, @NotNull Continuation<? super Response<CreateTagResponse>> continuation);

    /**
     * roomId is an int here but a String in createTag.
     */
    @Nullable Object updateChatRoom(int roomId, @NotNull ChatRoomUpdateRequest chatRoomUpdateRequest, @NotNull Continuation<? super Response<UpdateChatRoomResponse>> continuation);

}
