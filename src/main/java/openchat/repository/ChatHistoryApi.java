package openchat.repository;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.Nullable;
import java.util.List;

import app.search.dao.KeywordItem;

import chatroom.AutoSearchEntity;
import chatroom.BannerAndRecommendKeywordsEntity;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * observeChatHistory returns a Flow of KeywordItem lists directly and takes no result parameter.
 * Unlike the other members, it is used through that returned object.
 */
public interface ChatHistoryApi {
    @Nullable
    Object fetchChatHistory(@NotNull String chatRoomId, @NotNull Continuation<? super AutoSearchEntity> continuation);

    @Nullable
    Object fetchChatDrafts(@NotNull Continuation<? super BannerAndRecommendKeywordsEntity> continuation);

    @Nullable
    Object clearChatHistory(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object deleteChatHistory(@NotNull String keyword, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    Flow<List<KeywordItem>> observeChatHistory();

    @Nullable
    Object syncChatHistory(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveChatHistory(@NotNull KeywordItem keywordItem, @NotNull Continuation<? super Unit> continuation);
}
