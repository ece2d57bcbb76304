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

public interface UserRepository {
    @Nullable Object refreshMyMember(@NotNull Continuation<? super Response<DataWrapper<ResponseAuth>>> continuation);

    @Nullable Object fetchFeedProfile(@NotNull String userId, @NotNull Continuation<? super LandmarkRecommendation> continuation);

    @Nullable Object postAgreement(@NotNull String userId, boolean enabled, @NotNull Continuation<? super Unit> continuation);

    /**
     * Like the other calls, this returns through its last parameter. The result is a Triple of
     * Boolean and two Strings.
     */
    @Nullable Object updateNickName(@NotNull String userId, @NotNull Continuation<? super Triple<Boolean, String, String>> continuation);

}
