package openchat.repository;

import java.util.ArrayList;
import java.util.List;

import app.chatroom.dto.AllTagsDto;

import chatroom.CreateGeneralChatroomResponse;
import chatroom.CreateTagResponse;
import chatroom.FileInfo;
import chatroom.SearchRegionResponse;

import lp.t_2;

import org.jetbrains.annotations.NotNull;

public interface ChatSyncApi {
    /**
     * Both observe methods return androidx.lifecycle.Z_2 holders directly. The other methods
     * deliver their results through a last parameter.
     */
    @NotNull androidx.lifecycle.Z_2<t_2<AllTagsDto>> observeChatSyncState();

    @Go.l_2 Object fetchChatSyncPage(@NotNull String keyword, int page, @NotNull Gk.c_2<? super t_2<SearchRegionResponse>> continuation);

    /**
     * Four String arguments sit in this list, so a misordered call compiles without complaint.
     */
    @Go.l_2 Object syncChatRoomSettings(@NotNull String name, @NotNull List<Integer> categoryIds, @NotNull ArrayList<String> keywords, @NotNull String description, @Go.l_2 FileInfo fileInfo, boolean enabled, @NotNull String type, @NotNull Gk.c_2<? super t_2<CreateGeneralChatroomResponse>> continuation);

    @NotNull androidx.lifecycle.Z_2<t_2<CreateTagResponse>> observeChatUsers();

}
