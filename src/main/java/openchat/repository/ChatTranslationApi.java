package openchat.repository;

import chatroom.FeedListResponseEntity;
import chatroom.SearchRegionResponse;

import lp.t_2;

import org.jetbrains.annotations.NotNull;

public interface ChatTranslationApi {
    /**
     * Unlike detectChatLanguage, this declares throws Exception, so Java callers must handle it.
     */
    @Go.l_2 Object translateChatMessage(@NotNull String text, int page, int size, @NotNull Gk.c_2<? super t_2<SearchRegionResponse>> continuation) throws Exception;

    @Go.l_2 Object detectChatLanguage(@NotNull String text, @NotNull Gk.c_2<? super FeedListResponseEntity> continuation);

}
