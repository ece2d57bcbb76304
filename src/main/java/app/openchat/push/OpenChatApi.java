/*
 * Retrofit service interface for the chat backend's HTTP endpoints: login, device registration,
 * room search, listing, details, creation and updates, membership, reports, notices, regions,
 * tags, media and attachment uploads. Most methods end with a Continuation, which is how a Kotlin
 * suspend function appears to Java. Retrofit runs those as coroutines, and the Object result is
 * either the value or the coroutine-suspended marker. A few return Call and do nothing until the
 * caller executes or enqueues them. Paths beginning with a slash resolve from the host root; the
 * others resolve relative to the base URL's path.
 */
package app.openchat.push;

import org.jetbrains.annotations.Nullable;

import chatroom.ChatUploadResult;
import chatroom.AutoSearchDto;
import chatroom.BannerAndRecommendKeywordsDto;
import chatroom.ChatDetailsResponse;
import chatroom.ChatRoomDrawerMediaResponse;
import chatroom.JoinChatRoomDetailsResponse;
import chatroom.SingleGalleryResponse;
import chatroom.ChatRoomMemberResponse;
import chatroom.FeedListResponseDto;
import chatroom.CreateGeneralChatroomResponse;
import chatroom.CreateChatroomRequest;
import chatroom.CreateSingleChatroom;
import chatroom.CreateTagResponse;
import chat.DeviceRegistrationResponse;
import chatroom.EmoticonResponse;
import chatroom.RoomMemberInfo;
import chatroom.KickOutUser;
import chatroom.LoginResponse;
import chatroom.MyChatRoomResponse;
import chatroom.MyRoomListResponse;
import chatroom.ChatNoticeResponse;
import chatroom.NotificationStatusChangedResponse;
import chatroom.ValidatePasswordResponse;
import chatroom.SearchRegionResponse;
import chatroom.ReportResponse;
import chatroom.CheckSingleChatroom;
import chatroom.SingleChatroomDetails;
import chatroom.UpdateChatRoomResponse;

import app.openchat.dto.CheckCityNameDto;
import app.openchat.dto.KeywordProfessionalDataDto;
import app.openchat.dto.MainCountryListDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import app.chatroom.dto.MyAllChatRoomDto;
import app.chatroom.dto.MainPopularChatRoomListDto;
import app.chatroom.dto.MainNewChatRoomListDto;
import app.chatroom.dto.AllChatRoomResponse;
import app.chatroom.dto.MainAllTagsDto;
import app.chatroom.dto.MySingleChatRoomsResponse;
import app.chatroom.dto.MainLocationBasedListDto;
import app.chatroom.dto.PackageChatRoomsDto;

/**
 * Where the result is wrapped in Response, a non-2xx status does not throw, so callers must check
 * isSuccessful and read errorBody themselves.
 */
public interface OpenChatApi {
  /**
   * All seven fields are strings, including the notification and location flags, so the caller
   * picks their text form; each value is percent-encoded into the form body.
   */
  @POST("api/v1/user/login")
  @FormUrlEncoded
  Object login(
      @Field("customer_id") @NotNull String customer_id,
      @Field("name") @NotNull String name, // 이름
      @Field("profile_image") @NotNull String profile_image, // 프로필 사진
      @Field("device_uuid") @NotNull String device_uuid, // device uuid
      @Field("is_overall_notification") @NotNull String is_overall_notification,
      @Field("is_room_creation_notification") @NotNull String is_room_creation_notification,
      @Field("is_location_enabled") @NotNull String is_location_enabled,
      @NotNull Continuation<? super Response<LoginResponse>> continuation
  );

  /**
   * Form-encoded POST of device id, device type, push token and app version, answered with a
   * DeviceRegistrationResponse.
   */
  @POST("api/v1/device")
  @FormUrlEncoded
  Object registerDevice(
      @Field("device_uuid") @NotNull String device_uuid,
      @Field("device_type") @NotNull String device_type,
      @Field("device_token") @NotNull String device_token,
      @Field("app_version") @NotNull String app_version,
      @NotNull Continuation<? super Response<DeviceRegistrationResponse>> continuation
  );

  /**
   * The token is URL-encoded into the path segment. The result is Unit rather than Response, so
   * the status code is not exposed and a non-2xx reply surfaces as an exception.
   */
  @DELETE("api/v1/device/{device_token}")
  Object deleteDeviceToken(@Path("device_token") @NotNull String device_token,
                           @NotNull Continuation<? super Unit> continuation);

  /**
   * The map is serialized as the request body by the Retrofit instance's converter, not sent as
   * HTTP headers.
   */
  @POST("api/v900/chat/create-single-chatroom")
  Object createSingleChatRoom(@Body @NotNull Map<String, String> headers,
                              @NotNull Continuation<? super Response<CreateSingleChatroom>> continuation);

  @GET("api/v900/chat/single-chatroom-details")
  Object getSingleChatRoomDetails(
      @Query("room_id") int roomUniqueId,
      @NotNull Continuation<? super Response<SingleChatroomDetails>> continuation
  );

  /**
   * Both ids travel as query strings, so numeric ids must be turned into text by the caller.
   */
  @GET("api/v900/chat/single-chatroom/check")
  Object checkSingleChatRoom(@Query("room_id") @NotNull String room_id,
                             @Query("member_id") @NotNull String member_id,
                             @NotNull Continuation<? super Response<CheckSingleChatroom>> continuation);

  /**
   * As in createSingleChatRoom, the map becomes the request body; the reply is read as a plain
   * string-to-string map.
   */
  @POST("/api/v920/user/update-nickname")
  Object updateNickname(@Body @NotNull Map<String, String> headers,
                        @NotNull Continuation<? super Response<Map<String, String>>> continuation);

  /**
   * Retrofit leaves out a query parameter whose value is null, so a null last_room_id drops
   * room_id from the URL. The two int parameters are always sent, zero included.
   */
  @GET("api/v1110/chat/my-single-chatrooms")
  Object getMySingleChatRooms(@Query("room_id") @Nullable Integer last_room_id,
                              @Query("record_count") int record_count,
                              @Query("last_message_id") int last_message_id,
                              @NotNull Continuation<? super Response<MySingleChatRoomsResponse>> continuation);

  /** Applies the default value of room_id (null) when bit 0 of the mask is set. */
  static Object getMySingleChatRooms$default(
      OpenChatApi api, Integer lastRoomId, int recordCount, int lastMessageId, Continuation continuation,
      int defaultMask, Object superMarker
  ) {
    // A non-null marker means the call came through a super call, which this helper cannot route,
    // so it throws instead of silently ignoring defaults.
    if (superMarker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMySingleChatRooms");
    } else {
      // Only bit 0 of the mask is read; the other arguments always pass through as given. For
      // example, mask 1 with lastRoomId 42 sends null, which drops room_id, while mask 0 keeps 42.
      Integer roomId = (defaultMask & 1) != 0 ? null : lastRoomId;
      return api.getMySingleChatRooms(roomId, recordCount, lastMessageId, continuation);
    }
  }

  /**
   * Same version prefix as the single-room list above, but with no paging parameters.
   */
  @GET("api/v1110/chat/my-all-chatrooms")
  Object getMyAllChatRooms(@NotNull Continuation<? super Response<MyAllChatRoomDto>> continuation);

  @GET("api/v1110/chat/members/{roomId}")
  Object getChatRoomMembers(@Path("roomId") int room_id,
                            @NotNull Continuation<? super Response<ChatRoomMemberResponse>> continuation);

  /**
   * The body is an untyped map, so callers must find the count key and cast its value themselves.
   */
  @GET("/api/v1110/user/chatroom/unread-message-count")
  Object getUnreadMessageCount(@NotNull Continuation<? super Response<Map<String, Object>>> continuation);

  /**
   * Both this and the next method take no input and differ only in version prefix and response
   * type.
   */
  @GET("/api/v920/chat/package-chatrooms")
  Object getPackageChatRooms(@NotNull Continuation<? super Response<PackageChatRoomsDto>> continuation);

  @GET("/api/v990/submain/keyword-professional-group-chatrooms")
  Object getKeywordProfessionalGroupChatRooms(@NotNull Continuation<? super Response<KeywordProfessionalDataDto>> continuation);

  /**
   * This method and searchChatRoomsAll hit the same URL with the same options. Only the type the
   * converter parses the body into differs.
   */
  @GET("api/v1110/search/chatrooms")
  Object searchChatRooms(@QueryMap @NotNull Map<String, String> options,
                         @NotNull Continuation<? super Response<MainNewChatRoomListDto>> continuation);

  /**
   * A query map holding a null key or value makes Retrofit throw while building the request, so
   * callers must leave such entries out.
   */
  @GET("api/v1110/search/chatrooms")
  Object searchChatRoomsAll(@QueryMap @NotNull Map<String, String> options,
                            @NotNull Continuation<? super Response<MainPopularChatRoomListDto>> continuation);

  /**
   * Record count, page and the secret flag are strings here, so numbers and booleans must be
   * formatted by the caller.
   */
  @GET("api/v1140/search/chatrooms")
  Object searchChatRoomsV2(@Query("search_key") @NotNull String search_key,
                           @Query("search_type") @NotNull String search_type,
                           @Query("record_count") @NotNull String record_count,
                           @Query("is_secret") @NotNull String is_secret,
                           @Query("page") @NotNull String page,
                           @NotNull Continuation<? super Response<AllChatRoomResponse>> continuation);

  /**
   * Spaces and non-ASCII characters in the partial text are URL-encoded by Retrofit.
   */
  @GET("/api/v1140/search/autocomplete-chatroom")
  Object autocompleteChatRoom(
      @Query("search_key") @NotNull String search_key,
      @NotNull Continuation<? super Response<AutoSearchDto>> continuation
  );

  /**
   * Coroutine twin of getChatRoomDetails below, with the same URL and query.
   */
  @GET("api/v1110/chat/chatroom-details")
  Object getChatRoomDetailsSuspend(
      @Query("room_id") int room_id,
      @Query("user_id") int user_id,
      @NotNull Continuation<? super Response<JoinChatRoomDetailsResponse>> continuation
  );

  /**
   * A Call runs only once, through execute, which blocks, or enqueue. Retrying needs clone.
   */
  @GET("api/v1110/chat/chatroom-details")
  @NotNull
  Call<JoinChatRoomDetailsResponse> getChatRoomDetails(@Query("room_id") int room_id,
                                   @Query("user_id") int user_id);

  /**
   * Paging and filter options come entirely from the map; keys are sent as given.
   */
  @GET("api/v1110/chat/my-chatrooms")
  Object getMyChatRooms(@QueryMap @NotNull Map<String, String> queryMap,
                        @NotNull Continuation<? super Response<MyRoomListResponse>> continuation);

  /**
   * Although it fetches details, this is a form-encoded POST with room_id in the body, not in the
   * query string.
   */
  @POST("/api/v1110/chat/my-chatroom-details")
  @FormUrlEncoded
  Object getMyChatRoomDetails(@Field("room_id") int room_id,
                              @NotNull Continuation<? super Response<MyChatRoomResponse>> continuation);

  /**
   * conversation_id is a long while room_id is an int, so message ids beyond the int range pass
   * through unchanged.
   */
  @GET("/api/v1110/chat/chat-latest-history")
  Object getChatLatestHistory(@Query("room_id") int room_id,
                              @Query("page") int page,
                              @Query("record_count") int record_count,
                              @Query("result_type") @NotNull String result_type,
                              @Query("conversation_id") long conversation_id,
                              @NotNull Continuation<? super Response<ChatDetailsResponse>> continuation);

  /**
   * Same query-map pattern as the search calls, parsed into MainLocationBasedListDto.
   */
  @GET("api/v1110/search/not-participating-chatrooms")
  Object searchNotParticipatingChatRooms(@QueryMap @NotNull Map<String, String> options,
                                         @NotNull Continuation<? super Response<MainLocationBasedListDto>> continuation);

  /**
   * POST with the map as the request body, answered with FeedListResponseDto.
   */
  @POST("/api/v1110/chat/cities-by-c-code")
  Object getCitiesByCountryCode(@Body @NotNull Map<String, String> headers,
                                @NotNull Continuation<? super Response<FeedListResponseDto>> continuation);

  /**
   * Report fields come from the map; a null key or value makes Retrofit throw while it builds the
   * form body.
   */
  @POST("api/v1/chat/report-user")
  @FormUrlEncoded
  Object reportUser(@FieldMap @NotNull Map<String, String> fields,
                    @NotNull Continuation<? super Response<ReportResponse>> continuation);

  /**
   * Same form-encoded shape as reportUser, sent to the message report route.
   */
  @POST("api/v1/chat/report-message")
  @FormUrlEncoded
  Object reportMessage(@FieldMap @NotNull Map<String, String> fields,
                       @NotNull Continuation<? super Response<ReportResponse>> continuation);

  /**
   * PATCH whose form body is built from the map, answered with KickOutUser.
   */
  @PATCH("api/v1/chat/kick-out-chatroom")
  @FormUrlEncoded
  Object kickOutChatRoom(@FieldMap @NotNull Map<String, String> fields,
                         @NotNull Continuation<? super Response<KickOutUser>> continuation);

  /**
   * All three query values are always sent, so a zero notice id goes out as 0; the middle value is
   * a long.
   */
  @GET("api/v1110/chat/notice-list")
  Object getNoticeList(@Query("room_id") int room_id,
                       @Query("last_notice_id") long last_notice_id,
                       @Query("record_count") int record_count,
                       @NotNull Continuation<? super Response<ChatNoticeResponse>> continuation);

  /**
   * This path starts with a slash while getRegionsPaged below does not. The two reach the same
   * resource only when the base URL has no path of its own.
   */
  @GET("/api/v1/region/regions")
  Object getRegions(@Query("search_key") @NotNull String search_key,
                    @Query("page") int page,
                    @Query("record_count") int record_count,
                    @NotNull Continuation<? super Response<SearchRegionResponse>> continuation);

  /**
   * The Java parameter search_key is sent as order_key. Only the annotation value decides the
   * query name.
   */
  @GET("api/v1/region/regions")
  Object getRegionsPaged(@Query("record_count") int record_count,
                         @Query("page") int page,
                         @Query("order_key") @NotNull String search_key,
                         @NotNull Continuation<? super Response<MainCountryListDto>> continuation);

  /**
   * Declared with HashMap rather than Map, so callers must pass a HashMap instance.
   */
  @GET("api/v1/chat/chatroom-media-list")
  Object getChatroomMediaList(@QueryMap @NotNull HashMap<String, String> options,
                              @NotNull Continuation<? super Response<SingleGalleryResponse>> continuation);

  @GET("api/v1/chat/media")
  Object getChatMedia(@QueryMap @NotNull Map<String, String> queryMap,
                      @NotNull Continuation<? super Response<ChatRoomDrawerMediaResponse>> continuation);

  /**
   * Takes no parameters and parses the reply into EmoticonResponse.
   */
  @GET("api/v1/chat/emoticons")
  Object getEmoticons(@NotNull Continuation<? super Response<EmoticonResponse>> continuation);

  /**
   * order_key and withrooms are strings, while the paging values are ints.
   */
  @GET("api/v1/tag/default-tags")
  Object getDefaultTags(@Query("record_count") int record_count,
                        @Query("page") int page,
                        @Query("order_key") @NotNull String order_key,
                        @Query("withrooms") @NotNull String withrooms,
                        @NotNull Continuation<? super Response<MainAllTagsDto>> continuation);

  /**
   * Only the tag name is sent, as a form field.
   */
  @POST("api/v1/tag/tags")
  @FormUrlEncoded
  Object createTag(@Field("name") @NotNull String name,
                   @NotNull Continuation<? super Response<CreateTagResponse>> continuation);

  /**
   * Each map entry becomes a part named by its key. Retrofit skips a null file part, so a room can
   * be created without a file.
   */
  @Multipart
  @POST("api/v1110/chat/chatroom")
  Object createChatRoom(@PartMap @NotNull Map<String, RequestBody> body,
                        @Part @Nullable MultipartBody.Part file,
                        @NotNull Continuation<? super Response<CreateGeneralChatroomResponse>> continuation);

  /**
   * Same endpoint with latitude and longitude as named parts, converted by the configured
   * converter. The reply is parsed as CreateChatroomRequest.
   */
  @Multipart
  @POST("api/v1110/chat/chatroom")
  Object createChatRoomWithLocation(@PartMap @NotNull Map<String, RequestBody> body,
                                    @Part("latitude") double latitude,
                                    @Part("longitude") double longitude,
                                    @Part @Nullable MultipartBody.Part file,
                                    @NotNull Continuation<? super Response<CreateChatroomRequest>> continuation);

  /**
   * room_id fills the path, while the map and optional file form the multipart body, so only the
   * keys present in the map are sent.
   */
  @Multipart
  @PATCH("api/v1110/chat/chatroom/{room_id}")
  Object updateChatRoom(@Path("room_id") int room_id,
                        @PartMap @NotNull Map<String, RequestBody> body,
                        @Part @Nullable MultipartBody.Part file,
                        @NotNull Continuation<? super Response<UpdateChatRoomResponse>> continuation);

  /**
   * Each list element becomes its own part, so several files go in one request alongside the four
   * id parts.
   */
  @Multipart
  @POST("api/v1/chat/attachment")
  @NotNull
  Call<ChatUploadResult> uploadAttachment(
          @Part("local_conversation_id") @NotNull RequestBody local_conversation_id,
          @Part("user_id") @NotNull RequestBody user_id,
          @Part("room_id") @NotNull RequestBody room_id,
          @Part("room_unique_id") @NotNull RequestBody room_unique_id,
          @Part @NotNull ArrayList<MultipartBody.Part> files
  );

  /**
   * Same upload, but local_conversation_id is sent twice: as a String header and as a RequestBody
   * part. The caller supplies both values.
   */
  @Multipart
  @POST("api/v1/chat/attachment")
  @NotNull
  Call<ChatUploadResult> uploadAttachmentWithConversationId(
          @Header("local_conversation_id") @NotNull String local_conversation_id,
          @Part("local_conversation_id") @NotNull RequestBody local_conversation_id_part,
          @Part("user_id") @NotNull RequestBody user_id,
          @Part("room_id") @NotNull RequestBody room_id,
          @Part("room_unique_id") @NotNull RequestBody room_unique_id,
          @Part @NotNull ArrayList<MultipartBody.Part> files
  );

  /**
   * Passcode fields come from the map and are form-encoded into the POST body.
   */
  @FormUrlEncoded
  @POST("api/v1/chat/passcode-verification")
  Object verifyPasscode(@FieldMap @NotNull Map<String, String> fields,
                        @NotNull Continuation<? super Response<ValidatePasswordResponse>> continuation);

  /**
   * Returns a Call rather than a suspending result, with room_id as the only form field.
   */
  @POST("api/v920/chat/join-chatroom")
  @FormUrlEncoded
  @NotNull
  Call<RoomMemberInfo> joinChatRoom(@Field("room_id") int room_id);

  /**
   * room_id goes in the path and the settings go in the form body, so each call changes one room's
   * settings.
   */
  @FormUrlEncoded
  @PATCH("api/v1/chat/notification-setting/{room_id}")
  Object updateNotificationSetting(@Path("room_id") int room_id,
                                   @FieldMap @NotNull Map<String, String> fields,
                                   @NotNull Continuation<? super Response<NotificationStatusChangedResponse>> continuation);

  /**
   * Uses a v2 prefix, unlike the routes around it; options become query parameters.
   */
  @GET("api/v2/chat/check-chatroom-location")
  Object checkChatRoomLocation(@QueryMap @NotNull Map<String, String> options,
                               @NotNull Continuation<? super Response<CheckCityNameDto>> continuation);

  /**
   * Takes no input and parses the reply into BannerAndRecommendKeywordsDto.
   */
  @GET("/api/v1140/search/banner-recommendations")
  Object getBannerRecommendations(@NotNull Continuation<? super Response<BannerAndRecommendKeywordsDto>> continuation);
}
