package openchat.repository;

import kotlin.Unit;

import lp.t_2;

import api.response.DataWrapper;

import app.auth3.ResponseAuth;

import chatroom.UserProfile;

import org.jetbrains.annotations.NotNull;

import yk.q0_2;

public interface ChatUserStateApi {
    @Go.l_2 Object fetchChatUserStates(@NotNull Gk.c_2<? super t_2<DataWrapper<ResponseAuth>>> continuation);

    @Go.l_2 Object fetchChatUserState(@NotNull String userId, @NotNull Gk.c_2<? super UserProfile> continuation);

    @Go.l_2 Object updateChatUserState(@NotNull String userId, boolean enabled, @NotNull Gk.c_2<? super Unit> continuation);

    /**
     * Despite its name, this returns through its last parameter like the other calls, not as a
     * stream. The result is a q0_2 of Boolean and two Strings.
     */
    @Go.l_2 Object observeChatUserState(@NotNull String userId, @NotNull Gk.c_2<? super q0_2<Boolean, String, String>> continuation);

}
