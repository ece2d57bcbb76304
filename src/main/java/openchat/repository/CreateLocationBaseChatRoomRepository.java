/*
 * Declares the calls behind a location-based chat room: creating a tag from a keyword, creating
 * the room with coordinates, address, regions and keywords, and checking a location. Each returns
 * Object and delivers a Response-wrapped result through its Continuation.
 */
package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.city2.CheckCityNameEntity;

import chatroom.CreateChatroomRequest;
import chatroom.CreateTagResponse;
import chatroom.FileInfo;

import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

public interface CreateLocationBaseChatRoomRepository {
    /**
     * Resolves to Response of CreateTagResponse, so the HTTP status can be read alongside the
     * body.
     */
    @Nullable Object createTag(@NotNull String keyword, @NotNull Continuation<? super Response<CreateTagResponse>> continuation);

    /**
     * This takes eleven arguments before the result parameter, with latitude before longitude as
     * doubles. Swapping the two compiles without complaint.
     */
    @Nullable Object createChatRoomWithLocation(@NotNull String name, double latitude, double longitude, @NotNull String address, @NotNull String description, @NotNull List<String> regions, @NotNull String category, @NotNull ArrayList<String> keywords, @Nullable FileInfo fileInfo, boolean enabled, @NotNull String type, @NotNull Continuation<? super Response<CreateChatroomRequest>> continuation);

    /**
     * Its input is a String-to-String map, so the compiler does not check key names.
     */
    @Nullable Object checkChatRoomLocation(@NotNull Map<String, String> params, @NotNull Continuation<? super Response<CheckCityNameEntity>> continuation);

}
