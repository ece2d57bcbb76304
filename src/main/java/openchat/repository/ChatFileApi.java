package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import app.chat.AllChatRoomListEntity;

import org.jetbrains.annotations.NotNull;

public interface ChatFileApi {
    /**
     * Declares throws Exception, so Java callers must catch or rethrow it.
     */
    @Nullable Object uploadChatFileChunk(@NotNull String roomId, @NotNull String fileName, int chunkIndex, @NotNull String uploadId, int chunkCount, @NotNull Continuation<? super AllChatRoomListEntity> continuation) throws Exception;

}
