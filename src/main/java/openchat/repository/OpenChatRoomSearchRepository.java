/*
 * Joins two remote lookups, chat room autocomplete and banner recommendations, with a store of
 * recent search keywords that can be inserted, observed, pruned and deleted. The keyword writes
 * resolve to Unit and return no list, so the current keywords are read from the Flow that
 * observeRecentKeywords returns.
 */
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
 * observeRecentKeywords returns a Flow of KeywordItem lists directly and takes no result parameter.
 * Unlike the other members, it is used through that returned object.
 */
public interface OpenChatRoomSearchRepository {
    /**
     * Takes the chat room id as a String and resolves to AutoSearchEntity directly, not wrapped in
     * Response.
     */
    @Nullable
    Object autocompleteChatRoom(@NotNull String chatRoomId, @NotNull Continuation<? super AutoSearchEntity> continuation);

    @Nullable
    Object fetchBannerRecommendations(@NotNull Continuation<? super BannerAndRecommendKeywordsEntity> continuation);

    @Nullable
    Object deleteOldKeywords(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object insertKeyword(@NotNull String keyword, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    Flow<List<KeywordItem>> observeRecentKeywords();

    @Nullable
    Object deleteAllKeywords(@NotNull Continuation<? super Unit> continuation);

    /**
     * Takes the whole KeywordItem, whereas insertKeyword takes only the keyword String.
     */
    @Nullable
    Object deleteKeyword(@NotNull KeywordItem keywordItem, @NotNull Continuation<? super Unit> continuation);
}
