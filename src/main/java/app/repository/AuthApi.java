/*
 * Declares the session contract for the current user: login, registration and guest checks;
 * storing, updating and clearing tokens and profile fields; a Flow of login-state changes; and
 * network calls for user info, token refresh, profile fetch, login requests and social sign-in.
 * Methods taking a Continuation are Kotlin suspend functions seen from Java. They return Object
 * because the caller gets either the finished result or the coroutine suspension marker, with the
 * real value then delivered through the continuation.
 */
package app.repository;

import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.Nullable;
import api.NetworkResult;
import api.response.DataWrapper;
import api.response.SimpleResponse;
import app.auth3.AuthRefreshTokenDto;
import app.auth3.AuthTokenDto;
import app.auth3.RequestLogin;
import app.auth3.Result2;
import app.auth3.ResponseAuth;
import app.auth3.ResponseChangePasswordDto;
import app.auth3.SocialLoginType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface AuthApi {
    boolean isLoggedIn();
    boolean isRegistered();
    boolean isGuest();
    /**
     * Both tokens are required, while memberId, name, email and imageUrl may be null.
     */
    void saveCredentials(@NotNull String accessToken, @NotNull String refreshToken,
                         @Nullable String memberId, @Nullable String name, @Nullable String email, @Nullable String imageUrl);
    void updateProfile(@NotNull String memberId, @NotNull String name, @Nullable String email,
                       @Nullable String title, @Nullable String bio, @Nullable String imageUrl, boolean isPublic);
    /**
     * Gives a Flow of Boolean login state for callers to collect, as opposed to the one-shot
     * isLoggedIn check.
     */
    @NotNull Flow<Boolean> observeLoginState();
    void clearCache();
    void logout();
    @Nullable Object loadUserInfo(@NotNull Continuation<? super Result2<ResponseAuth>> $completion);
    @Nullable Object refreshToken(@NotNull Continuation<? super Unit> $completion);
    /**
     * Also a suspend call; its Boolean answer comes through the continuation, and the return
     * carries no nullability annotation, unlike the other suspend methods.
     */
    Object isSessionValid(@NotNull Continuation<? super Boolean> $completion);
    @NotNull String getAuthToken();
    @Nullable String getDeviceId();
    @NotNull String getServerUrl();
    @NotNull String getLocale();
    @NotNull String getCurrency();
    @NotNull String getCountryCode();
    @Nullable String getPhone();
    @NotNull String getUserName();
    long getLastLoginTime();
    @Nullable ResponseAuth.Level getAccountType();
    @NotNull String getLanguage();
    @NotNull String getDeviceName();
    /**
     * ipAddress may be null; the outcome is wrapped as NetworkResult of DataWrapper of
     * SimpleResponse.
     */
    @Nullable Object submitRequest(@NotNull SocialLoginType loginType, boolean autoLogin,
                                   @Nullable String ipAddress, @NotNull Continuation<? super NetworkResult<DataWrapper<SimpleResponse>>> $completion);
    long getExpiryTime();
    @Nullable AuthTokenDto getSession();
    @Nullable AuthRefreshTokenDto getSettings();
    void setAuthToken(@NotNull String token);
    @NotNull String getEmail();
    boolean isDebugMode();
    @NotNull String getUserId();
    @Nullable Object fetchProfile(@NotNull Continuation<? super Result2<ResponseAuth>> $completion);
    @Nullable RequestLogin.LoginPurpose getSearchFilter();

    /**
     * Takes a full RequestLogin plus the autoLogin flag and yields Result2 of ResponseAuth, the
     * same result type as loadUserInfo and fetchProfile.
     */
    @Nullable
    Object search(@NotNull RequestLogin request, boolean autoLogin,
                  @NotNull Continuation<? super Result2<ResponseAuth>> $completion);

    /**
     * Every string argument is required here; the result type differs from search, being a
     * NetworkResult wrapping a DataWrapper of ResponseChangePasswordDto.
     */
    @Nullable
    Object signIn(@NotNull String membershipId,
                  @NotNull String signature,
                  @NotNull String socialType,
                  boolean autoLogin,
                  @NotNull Continuation<? super NetworkResult<DataWrapper<ResponseChangePasswordDto>>> $completion);
}
