package openchat.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.city2.CheckCityNameEntity;

import chatroom.CreateChatroomRequest;
import chatroom.CreateTagResponse;
import chatroom.FileInfo;

import lp.t_2;

import org.jetbrains.annotations.NotNull;

public interface ChatSearchApi {
    @Go.l_2 Object searchChatRooms(@NotNull String keyword, @NotNull Gk.c_2<? super t_2<CreateTagResponse>> continuation);

    /**
     * This takes eleven arguments before the result parameter, with latitude before longitude as
     * doubles. Swapping the two compiles without complaint.
     */
    @Go.l_2 Object searchChatRoomsNearby(@NotNull String name, double latitude, double longitude, @NotNull String address, @NotNull String description, @NotNull List<String> regions, @NotNull String category, @NotNull ArrayList<String> keywords, @Go.l_2 FileInfo fileInfo, boolean enabled, @NotNull String type, @NotNull Gk.c_2<? super t_2<CreateChatroomRequest>> continuation);

    @Go.l_2 Object searchChatMessages(@NotNull Map<String, String> params, @NotNull Gk.c_2<? super t_2<CheckCityNameEntity>> continuation);

}
