package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import chatroom.FeedListResponseEntity;
import chatroom.SearchRegionResponse;

import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

public interface ChatTranslationApi {
    /**
     * Unlike detectChatLanguage, this declares throws Exception, so Java callers must handle it.
     */
    @Nullable Object translateChatMessage(@NotNull String text, int page, int size, @NotNull Continuation<? super Response<SearchRegionResponse>> continuation) throws Exception;

    @Nullable Object detectChatLanguage(@NotNull String text, @NotNull Continuation<? super FeedListResponseEntity> continuation);

}
