package openchat.repository;

import java.util.List;

import app.chat.AllChatRoomEntity2;
import app.chat.MainAllTagsEntity;
import app.chat.MainLocationBasedListEntity;
import app.chat.NewChatRoomEntity;
import app.chat.PackageChatRoomsEntity;
import app.chat.PopularChatRoomEntity;
import app.city2.CheckCityNameEntity;
import app.city2.KeywordProfessionalDataEntity;
import app.city2.MainCountryListEntity;

import lp.t_2;

import org.jetbrains.annotations.NotNull;

/**
 * Each call's result type appears only in its last parameter. The declared return is Object, so
 * nothing checks what callers cast it to.
 */
public interface ChatRoomApi {
    @Go.l_2 Object fetchChatRoomList(@NotNull Gk.c_2<? super t_2<PackageChatRoomsEntity>> continuation);

    @Go.l_2 Object fetchChatSettings(@NotNull Gk.c_2<? super KeywordProfessionalDataEntity> continuation);

    @Go.l_2 Object fetchChatRoomCount(@NotNull Gk.c_2<? super t_2<AllChatRoomEntity2>> continuation);

    /**
     * Six String arguments in a row, so a misordered call still compiles. Match arguments to
     * parameter names when calling.
     */
    @Go.l_2 Object sendChatMessage(@NotNull String chatRoomTitle, @NotNull String message, @NotNull String messageType, @NotNull String uniqueId, @NotNull String topic, @NotNull String extraInfo, @NotNull Gk.c_2<? super t_2<MainLocationBasedListEntity>> continuation);

    @Go.l_2 Object requestChatRoomInfo(@NotNull String codes, @NotNull String topic, @NotNull Gk.c_2<? super CheckCityNameEntity> continuation);

    /**
     * These four calls share the sizes, offset pair in this order. Keep that order in new paged
     * calls, since swapping two ints compiles silently.
     */
    @Go.l_2 Object fetchChatMessages(@NotNull String sofs, @NotNull String eofs, int sizes, int offset, @NotNull Gk.c_2<? super t_2<List<NewChatRoomEntity>>> continuation);

    @Go.l_2 Object fetchChatNotice(int sizes, int offset, @NotNull Gk.c_2<? super MainCountryListEntity> continuation);

    @Go.l_2 Object fetchChatMemberCount(int sizes, int offset, @NotNull Gk.c_2<? super t_2<MainAllTagsEntity>> continuation);

    @Go.l_2 Object fetchChatUsers(int sizes, int offset, @NotNull String alarmTypes, @NotNull Gk.c_2<? super t_2<List<PopularChatRoomEntity>>> continuation);
}
