/*
 * Declares user-level calls for open chat: the unread message count, login, device registration
 * under a name, and deleting the device token. Each returns Object and completes through its
 * Continuation.
 */
package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;

import retrofit2.Response;

import chatroom.LoginResponse;
import chat.DeviceRegistrationResponse;

import org.jetbrains.annotations.NotNull;

public interface OpenChatUserRepository {
    /**
     * fetchUnreadMessageCount yields a bare String. The login and the device registration come back
     * wrapped in Response.
     */
    @Nullable
    Object fetchUnreadMessageCount(@NotNull Continuation<? super String> continuation);

    @Nullable
    Object login(@NotNull Continuation<? super Response<LoginResponse>> continuation);

    @Nullable
    Object registerDevice(@NotNull String name, @NotNull Continuation<? super Response<DeviceRegistrationResponse>> continuation);

    /**
     * Resolves to Unit, so no data comes back from the deletion.
     */
    @Nullable
    Object deleteDeviceToken(@NotNull Continuation<? super Unit> continuation);

}
