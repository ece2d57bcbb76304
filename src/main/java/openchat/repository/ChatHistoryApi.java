package openchat.repository;

import java.util.List;

import app.search.dao.KeywordItem;

import chatroom.AutoSearchEntity;
import chatroom.BannerAndRecommendKeywordsEntity;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * observeChatHistory returns a Gm.i_2 of KeywordItem lists directly and takes no result parameter.
 * Unlike the other members, it is used through that returned object.
 */
public interface ChatHistoryApi {
    @Go.l_2
    Object fetchChatHistory(@NotNull String chatRoomId, @NotNull Gk.c_2<? super AutoSearchEntity> continuation);

    @Go.l_2
    Object fetchChatDrafts(@NotNull Gk.c_2<? super BannerAndRecommendKeywordsEntity> continuation);

    @Go.l_2
    Object clearChatHistory(@NotNull Gk.c_2<? super Unit> continuation);

    @Go.l_2
    Object deleteChatHistory(@NotNull String keyword, @NotNull Gk.c_2<? super Unit> continuation);

    @NotNull
    Gm.i_2<List<KeywordItem>> observeChatHistory();

    @Go.l_2
    Object syncChatHistory(@NotNull Gk.c_2<? super Unit> continuation);

    @Go.l_2
    Object saveChatHistory(@NotNull KeywordItem keywordItem, @NotNull Gk.c_2<? super Unit> continuation);
}
