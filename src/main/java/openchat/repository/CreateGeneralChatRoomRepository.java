/*
 * Declares the operations for creating a general chat room: a region search, the create call, and
 * MutableLiveData holders for MainAllTagsDto and CreateTagResponse responses.
 */
package openchat.repository;

import androidx.lifecycle.MutableLiveData;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.List;

import app.chatroom.dto.MainAllTagsDto;

import chatroom.CreateGeneralChatroomResponse;
import chatroom.CreateTagResponse;
import chatroom.FileInfo;
import chatroom.SearchRegionResponse;

import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

public interface CreateGeneralChatRoomRepository {
    /**
     * Both observe methods return MutableLiveData holders directly. The other methods
     * deliver their results through a last parameter.
     */
    @NotNull MutableLiveData<Response<MainAllTagsDto>> observeRegions();

    /**
     * This is a paged region search by keyword. The Retrofit Response arrives through the
     * Continuation, so callers can check HTTP status as well as the body.
     */
    @Nullable Object searchRegions(@NotNull String keyword, int page, @NotNull Continuation<? super Response<SearchRegionResponse>> continuation);

    /**
     * Only fileInfo may be null. The name, categories, keywords, description and type are
     * required.
     */
    @Nullable Object createChatRoom(@NotNull String name, @NotNull List<Integer> categoryIds, @NotNull ArrayList<String> keywords, @NotNull String description, @Nullable FileInfo fileInfo, boolean enabled, @NotNull String type, @NotNull Continuation<? super Response<CreateGeneralChatroomResponse>> continuation);

    @NotNull MutableLiveData<Response<CreateTagResponse>> observeCreateResult();

}
