/*
 * Declares two lookups used when creating a general chat room: a paged region search and a city
 * lookup by country code. Each returns Object and finishes through its trailing Continuation.
 */
package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import chatroom.FeedListResponseEntity;
import chatroom.SearchRegionResponse;

import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

public interface CreateGeneralChatRoomNewRepository {
    /**
     * Unlike fetchCitiesByCountryCode, this declares throws Exception, so Java callers must handle it.
     */
    @Nullable Object searchRegions(@NotNull String text, int page, int size, @NotNull Continuation<? super Response<SearchRegionResponse>> continuation) throws Exception;

    /**
     * Resolves to FeedListResponseEntity itself, with no Response wrapper around it.
     */
    @Nullable Object fetchCitiesByCountryCode(@NotNull String text, @NotNull Continuation<? super FeedListResponseEntity> continuation);

}
