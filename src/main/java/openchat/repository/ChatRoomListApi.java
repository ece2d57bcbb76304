/*
 * Defines a paged fetch of single chat rooms and a room fetch that takes four callbacks. The
 * static helper fills in Kotlin default arguments for the paged fetch, then delegates to the
 * interface method.
 */
package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import java.util.List;

import app.chat.UserSingleChatRoomEntity;

import chatroom.MyRoomListResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ChatRoomListApi {
    // Fills in the default arguments chosen by the bit mask: cursor = null, limit = 20.
    static Object getMySingleChatRooms$default(ChatRoomListApi chatRoomListApi, Integer cursor, int limit, int type, Continuation continuation, int mask, Object handler) {
        // A non-null handler marks a super call with defaults, which this helper rejects by
        // throwing.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMySingleChatRooms");
        }
        // Bit 0 selects the cursor default and bit 1 selects the limit default. For example, mask
        // 3 calls getMySingleChatRooms(null, 20, type, continuation), and mask 0 passes the
        // caller's values unchanged.
        if ((mask & 1) != 0) {
            cursor = null;
        }
        if ((mask & 2) != 0) {
            limit = 20;
        }
        return chatRoomListApi.getMySingleChatRooms(cursor, limit, type, continuation);
    }

    @Nullable Object getMySingleChatRooms(@Nullable Integer cursor, int limit, int type, @NotNull Continuation<? super List<UserSingleChatRoomEntity>> continuation);

    @Nullable Object fetchMyChatRooms(int userId, int userType, @NotNull Function1<? super MyRoomListResponse, Unit> onUpdate, @NotNull Function1<? super Integer, Unit> onCountChanged, @NotNull Function0<Unit> onConnected, @NotNull Function0<Unit> onDisconnected, @NotNull Continuation<? super Unit> continuation);
}
