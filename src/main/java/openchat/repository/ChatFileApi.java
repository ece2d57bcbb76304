package openchat.repository;

import app.chat.AllChatRoomListEntity;

import org.jetbrains.annotations.NotNull;

public interface ChatFileApi {
    /**
     * Declares throws Exception, so Java callers must catch or rethrow it.
     */
    @Go.l_2 Object uploadChatFileChunk(@NotNull String roomId, @NotNull String fileName, int chunkIndex, @NotNull String uploadId, int chunkCount, @NotNull Gk.c_2<? super AllChatRoomListEntity> continuation) throws Exception;

}
