package openchat.repository;

import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import org.jetbrains.annotations.Nullable;
import retrofit2.Call;
import java.util.ArrayList;

import chatroom.ChatDetailsResponse;
import chatroom.ChatUploadResult;
import chatroom.ChatRoomDrawerMediaResponse;
import chatroom.ChatRoomMemberResponse;
import chatroom.MyChatRoomResponse;
import chatroom.CheckSingleChatroom;
import chatroom.EmoticonResponse;
import chatroom.KickOutUser;
import chatroom.NotificationStatusChangedResponse;
import chatroom.CreateSingleChatroom;
import chatroom.SingleChatroomDetails;

import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Room ids are int in most calls but String in updateChatInfo and fetchChatInfoMembers. Convert at
 * the call site.
 */
public interface ChatInfoApi {
    @Nullable Object fetchChatInfo(int roomId, @NotNull Continuation<? super Response<SingleChatroomDetails>> continuation);

    @Nullable Object fetchChatInfoByCode(@NotNull String code, @NotNull String type, @NotNull Continuation<? super Response<CheckSingleChatroom>> continuation);

    @Nullable Object fetchChatInfoList(@NotNull Continuation<? super Response<EmoticonResponse>> continuation);

    @Nullable Object updateChatInfo(@NotNull String roomId, @NotNull String value, @NotNull Continuation<? super Response<CreateSingleChatroom>> continuation);

    @Nullable Object fetchChatInfoDetail(int roomId, @NotNull Continuation<? super Response<ChatRoomDrawerMediaResponse>> continuation);

    @Nullable Object setChatInfoNotice(int roomId, boolean enabled, @NotNull Continuation<? super Response<NotificationStatusChangedResponse>> continuation);

    @Nullable Object fetchChatInfoMembers(@NotNull String roomId, @NotNull String userId, @NotNull Continuation<? super Response<KickOutUser>> continuation);

    /**
     * observeChatInfo and streamChatInfo take identical parameters. Both return Call of
     * ChatUploadResult with no result parameter, so they are used unlike the awaited calls.
     */
    @NotNull Call<ChatUploadResult> observeChatInfo(@NotNull String roomId, @NotNull String userId, int type, @NotNull String message, @NotNull ArrayList<MultipartBody.Part> parts);

    /**
     * cursor is a long while size is an int. ResultType selects which kind of details are
     * requested.
     */
    @Nullable Object fetchChatInfoPage(int roomId, @NotNull ChatDetailsResponse.ResultType resultType, long cursor, int size, @NotNull Continuation<? super Response<ChatDetailsResponse>> continuation);

    @Nullable Object fetchChatInfoStats(int roomId, @NotNull Continuation<? super Response<MyChatRoomResponse>> continuation);

    @NotNull Call<ChatUploadResult> streamChatInfo(@NotNull String roomId, @NotNull String userId, int type, @NotNull String message, @NotNull ArrayList<MultipartBody.Part> parts);

    @Nullable Object fetchChatInfoSummary(int roomId, @NotNull Continuation<? super Response<ChatRoomMemberResponse>> continuation);

}
