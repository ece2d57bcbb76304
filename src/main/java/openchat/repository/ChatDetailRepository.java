/*
 * Declares the network calls behind a chat room's detail views, each answering with a Retrofit
 * Response around a chatroom model. Most are awaited: their last parameter is a Continuation, the
 * Java form of a Kotlin suspend function, so a Kotlin caller simply suspends for the Response. The
 * two attachment uploads are the exception and hand back a Retrofit Call that the caller must
 * execute or enqueue itself.
 */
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
 * Room ids are int in most calls but String in createSingleChatRoom and kickOutMember. Convert at
 * the call site.
 */
public interface ChatDetailRepository {
    /**
     * The room's details come back as SingleChatroomDetails in the Response body; under Retrofit,
     * a non-successful status leaves that body null, so callers check the status first.
     */
    @Nullable Object fetchChatInfo(int roomId, @NotNull Continuation<? super Response<SingleChatroomDetails>> continuation);

    @Nullable Object checkSingleChatRoom(@NotNull String code, @NotNull String type, @NotNull Continuation<? super Response<CheckSingleChatroom>> continuation);

    @Nullable Object fetchEmoticons(@NotNull Continuation<? super Response<EmoticonResponse>> continuation);

    @Nullable Object createSingleChatRoom(@NotNull String roomId, @NotNull String value, @NotNull Continuation<? super Response<CreateSingleChatroom>> continuation);

    @Nullable Object fetchChatMedia(int roomId, @NotNull Continuation<? super Response<ChatRoomDrawerMediaResponse>> continuation);

    /**
     * enabled is a primitive boolean, so every request states the setting as explicitly on or off.
     */
    @Nullable Object updateNotificationSetting(int roomId, boolean enabled, @NotNull Continuation<? super Response<NotificationStatusChangedResponse>> continuation);

    @Nullable Object kickOutMember(@NotNull String roomId, @NotNull String userId, @NotNull Continuation<? super Response<KickOutUser>> continuation);

    /**
     * uploadAttachment and uploadAttachmentWithConversationId take identical parameters. Both return Call of
     * ChatUploadResult with no result parameter, so they are used unlike the awaited calls.
     */
    @NotNull Call<ChatUploadResult> uploadAttachment(@NotNull String roomId, @NotNull String userId, int type, @NotNull String message, @NotNull ArrayList<MultipartBody.Part> parts);

    /**
     * History is paged by a long cursor and an int page size; resultType picks one of the
     * ChatDetailsResponse.ResultType values for the fetch.
     */
    @Nullable Object fetchChatLatestHistory(int roomId, @NotNull ChatDetailsResponse.ResultType resultType, long cursor, int size, @NotNull Continuation<? super Response<ChatDetailsResponse>> continuation);

    @Nullable Object fetchMyChatRoomDetails(int roomId, @NotNull Continuation<? super Response<MyChatRoomResponse>> continuation);

    @NotNull Call<ChatUploadResult> uploadAttachmentWithConversationId(@NotNull String roomId, @NotNull String userId, int type, @NotNull String message, @NotNull ArrayList<MultipartBody.Part> parts);

    @Nullable Object fetchChatRoomMembers(int roomId, @NotNull Continuation<? super Response<ChatRoomMemberResponse>> continuation);

}
