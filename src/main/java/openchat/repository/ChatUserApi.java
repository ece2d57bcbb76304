package openchat.repository;

import kotlin.Unit;

import lp.t_2;

import chatroom.LoginResponse;
import chatroom.SuccessResponse;

import org.jetbrains.annotations.NotNull;

public interface ChatUserApi {
    /**
     * fetchCurrentUserId yields a bare String. The profile and name lookups come back wrapped in
     * lp.t_2.
     */
    @Go.l_2
    Object fetchCurrentUserId(@NotNull Gk.c_2<? super String> continuation);

    @Go.l_2
    Object fetchChatUserProfile(@NotNull Gk.c_2<? super t_2<LoginResponse>> continuation);

    @Go.l_2
    Object fetchChatUserByName(@NotNull String name, @NotNull Gk.c_2<? super t_2<SuccessResponse>> continuation);

    @Go.l_2
    Object logoutChatUser(@NotNull Gk.c_2<? super Unit> continuation);

}
