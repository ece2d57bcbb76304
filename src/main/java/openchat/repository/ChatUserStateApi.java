package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;

import retrofit2.Response;

import api.response.DataWrapper;

import app.auth3.ResponseAuth;

import chatroom.LandmarkRecommendation;

import org.jetbrains.annotations.NotNull;

import kotlin.Triple;

public interface ChatUserStateApi {
    @Nullable Object fetchChatUserStates(@NotNull Continuation<? super Response<DataWrapper<ResponseAuth>>> continuation);

    @Nullable Object fetchChatUserState(@NotNull String userId, @NotNull Continuation<? super LandmarkRecommendation> continuation);

    @Nullable Object updateChatUserState(@NotNull String userId, boolean enabled, @NotNull Continuation<? super Unit> continuation);

    /**
     * Despite its name, this returns through its last parameter like the other calls, not as a
     * stream. The result is a Triple of Boolean and two Strings.
     */
    @Nullable Object observeChatUserState(@NotNull String userId, @NotNull Continuation<? super Triple<Boolean, String, String>> continuation);

}
