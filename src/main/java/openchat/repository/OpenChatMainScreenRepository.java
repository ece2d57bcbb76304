/*
 * Declares the calls that fill the open-chat main sections, suspended through a trailing
 * Continuation. Most results arrive wrapped in a Retrofit Response, which carries the HTTP status;
 * three calls deliver the parsed entity directly.
 */
package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import java.util.List;

import app.chat.MyAllChatRoomEntity;
import app.chat.MainAllTagsEntity;
import app.chat.MainLocationBasedListEntity;
import app.chat.NewChatRoomEntity;
import app.chat.PackageChatRoomsEntity;
import app.chat.PopularChatRoomEntity;
import app.city2.CheckCityNameEntity;
import app.city2.KeywordProfessionalDataEntity;
import app.city2.MainCountryListEntity;

import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

public interface OpenChatMainScreenRepository {
    @Nullable Object fetchPackageChatRooms(@NotNull Continuation<? super Response<PackageChatRoomsEntity>> continuation);

    /**
     * The Continuation takes the entity itself, not a Response, so no HTTP status reaches the
     * caller.
     */
    @Nullable Object fetchKeywordProfessionalGroups(@NotNull Continuation<? super KeywordProfessionalDataEntity> continuation);

    @Nullable Object fetchMyAllChatRooms(@NotNull Continuation<? super Response<MyAllChatRoomEntity>> continuation);

    @Nullable Object searchNotParticipatingChatRooms(@NotNull String chatRoomTitle, @NotNull String message, @NotNull String messageType, @NotNull String uniqueId, @NotNull String topic, @NotNull String extraInfo, @NotNull Continuation<? super Response<MainLocationBasedListEntity>> continuation);

    /**
     * Like fetchKeywordProfessionalGroups, this yields the bare entity with no Response wrapper.
     */
    @Nullable Object checkChatRoomLocation(@NotNull String codes, @NotNull String topic, @NotNull Continuation<? super CheckCityNameEntity> continuation);

    /**
     * Paged by sizes and offset, returning a plain list of rooms.
     */
    @Nullable Object searchChatRooms(@NotNull String sofs, @NotNull String eofs, int sizes, int offset, @NotNull Continuation<? super Response<List<NewChatRoomEntity>>> continuation);

    /**
     * Also paged by sizes and offset, but the result is the bare MainCountryListEntity.
     */
    @Nullable Object fetchRegionsPaged(int sizes, int offset, @NotNull Continuation<? super MainCountryListEntity> continuation);

    @Nullable Object fetchDefaultTags(int sizes, int offset, @NotNull Continuation<? super Response<MainAllTagsEntity>> continuation);

    /**
     * alarmTypes is passed as a single string next to the paging values.
     */
    @Nullable Object searchAllChatRooms(int sizes, int offset, @NotNull String alarmTypes, @NotNull Continuation<? super Response<List<PopularChatRoomEntity>>> continuation);
}
