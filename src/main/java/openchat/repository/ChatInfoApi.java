package openchat.repository;

import java.util.ArrayList;

import chatroom.ChatDetailsResponse;
import chatroom.ChatInfoEvent;
import chatroom.ChatRoomDrawerMediaResponse;
import chatroom.ChatRoomMemberResponse;
import chatroom.ChatRoomResponse;
import chatroom.CheckSingleChatroom;
import chatroom.EmoticonResponse;
import chatroom.KickOutUser;
import chatroom.NotificationStatusChangedResponse;
import chatroom.SingleChatroom;
import chatroom.SingleChatroomDetails;

import lp.t_2;

import org.jetbrains.annotations.NotNull;

/**
 * Room ids are int in most calls but String in updateChatInfo and fetchChatInfoMembers. Convert at
 * the call site.
 */
public interface ChatInfoApi {
    @Go.l_2 Object fetchChatInfo(int roomId, @NotNull Gk.c_2<? super t_2<SingleChatroomDetails>> continuation);

    @Go.l_2 Object fetchChatInfoByCode(@NotNull String code, @NotNull String type, @NotNull Gk.c_2<? super t_2<CheckSingleChatroom>> continuation);

    @Go.l_2 Object fetchChatInfoList(@NotNull Gk.c_2<? super t_2<EmoticonResponse>> continuation);

    @Go.l_2 Object updateChatInfo(@NotNull String roomId, @NotNull String value, @NotNull Gk.c_2<? super t_2<SingleChatroom>> continuation);

    @Go.l_2 Object fetchChatInfoDetail(int roomId, @NotNull Gk.c_2<? super t_2<ChatRoomDrawerMediaResponse>> continuation);

    @Go.l_2 Object setChatInfoNotice(int roomId, boolean enabled, @NotNull Gk.c_2<? super t_2<NotificationStatusChangedResponse>> continuation);

    @Go.l_2 Object fetchChatInfoMembers(@NotNull String roomId, @NotNull String userId, @NotNull Gk.c_2<? super t_2<KickOutUser>> continuation);

    /**
     * observeChatInfo and streamChatInfo take identical parameters. Both return lp.b_2 of
     * ChatInfoEvent with no result parameter, so they are used unlike the awaited calls.
     */
    @NotNull lp.b_2<ChatInfoEvent> observeChatInfo(@NotNull String roomId, @NotNull String userId, int type, @NotNull String message, @NotNull ArrayList<bn.y_2.c_2> parts);

    /**
     * cursor is a long while size is an int. ResultType selects which kind of details are
     * requested.
     */
    @Go.l_2 Object fetchChatInfoPage(int roomId, @NotNull ChatDetailsResponse.ResultType resultType, long cursor, int size, @NotNull Gk.c_2<? super t_2<ChatDetailsResponse>> continuation);

    @Go.l_2 Object fetchChatInfoStats(int roomId, @NotNull Gk.c_2<? super t_2<ChatRoomResponse>> continuation);

    @NotNull lp.b_2<ChatInfoEvent> streamChatInfo(@NotNull String roomId, @NotNull String userId, int type, @NotNull String message, @NotNull ArrayList<bn.y_2.c_2> parts);

    @Go.l_2 Object fetchChatInfoSummary(int roomId, @NotNull Gk.c_2<? super t_2<ChatRoomMemberResponse>> continuation);

}
