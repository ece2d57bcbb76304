/*
 * Declares one suspend-style query that returns an AllChatRoomListEntity through its Continuation,
 * filtered by search key, search type and secret flag, and paged by record count and page.
 */
package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import app.chat.AllChatRoomListEntity;

import org.jetbrains.annotations.NotNull;

public interface AllRoomListRepository {
    @NotNull Object getAllChatRoomList(@NotNull String searchKey, @NotNull String searchType, int recordCount, @NotNull String isSecret, int page, @NotNull Continuation<? super AllChatRoomListEntity> continuation) throws Exception;

}
