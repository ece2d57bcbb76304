package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;

import retrofit2.Response;

import chatroom.LoginResponse;
import chat.DeviceRegistrationResponse;

import org.jetbrains.annotations.NotNull;

public interface ChatUserApi {
    /**
     * fetchCurrentUserId yields a bare String. The profile and name lookups come back wrapped in
     * Response.
     */
    @Nullable
    Object fetchCurrentUserId(@NotNull Continuation<? super String> continuation);

    @Nullable
    Object fetchChatUserProfile(@NotNull Continuation<? super Response<LoginResponse>> continuation);

    @Nullable
    Object fetchChatUserByName(@NotNull String name, @NotNull Continuation<? super Response<DeviceRegistrationResponse>> continuation);

    @Nullable
    Object logoutChatUser(@NotNull Continuation<? super Unit> continuation);

}
