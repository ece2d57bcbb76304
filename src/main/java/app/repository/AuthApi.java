package app.repository;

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

/**
 * Methods taking a final Continuation are suspend functions as seen from Java. They return either
 * the result or the suspension marker, and the real value arrives through the continuation.
 */
public interface AuthApi {
    boolean isLoggedIn();
    boolean isRegistered();
    boolean isGuest();
    void saveCredentials(@NotNull String accessToken, @NotNull String refreshToken,
                         @Go.l_2 String memberId, @Go.l_2 String name, @Go.l_2 String email, @Go.l_2 String imageUrl);
    void updateProfile(@NotNull String memberId, @NotNull String name, @Go.l_2 String email,
                       @Go.l_2 String title, @Go.l_2 String bio, @Go.l_2 String imageUrl, boolean isPublic);
    @NotNull Gm.i_2<Boolean> observeLoginState();
    void clearCache();
    void logout();
    @Go.l_2 Object loadUserInfo(@NotNull Continuation<? super Result2<ResponseAuth>> $completion);
    /**
     * Completes with Unit only, so no token value comes back through the result.
     */
    @Go.l_2 Object refreshToken(@NotNull Continuation<? super Unit> $completion);
    /**
     * Unlike isLoggedIn, this suspends and must be called from a coroutine.
     */
    @Go.l_2 Object isSessionValid(@NotNull Continuation<? super Boolean> $completion);
    @NotNull String getAuthToken();
    @Go.l_2 String getDeviceId();
    @NotNull String getServerUrl();
    @NotNull String getLocale();
    @NotNull String getCurrency();
    @NotNull String getCountryCode();
    @Go.l_2 String getPhone();
    @NotNull String getUserName();
    long getLastLoginTime();
    @Go.l_2 ResponseAuth.Level2 getAccountType();
    @NotNull String getLanguage();
    @NotNull String getDeviceName();
    @Go.l_2 Object submitRequest(@NotNull SocialLoginType loginType, boolean autoLogin,
                                   @Go.l_2 String ipAddress, @NotNull Continuation<? super NetworkResult<DataWrapper<SimpleResponse>>> $completion);
    long getExpiryTime();
    @Go.l_2 AuthTokenDto getSession();
    @Go.l_2 AuthRefreshTokenDto getSettings();
    void setAuthToken(@NotNull String token);
    @NotNull String getEmail();
    boolean isDebugMode();
    @NotNull String getUserId();
    @Go.l_2 Object fetchProfile(@NotNull Continuation<? super Result2<ResponseAuth>> $completion);
    @Go.l_2 RequestLogin.LoginPurpose getSearchFilter();

    @Go.l_2
    Object search(@NotNull RequestLogin request, boolean autoLogin,
                  @NotNull Continuation<? super Result2<ResponseAuth>> $completion);

    /**
     * The result is nested: NetworkResult wraps a DataWrapper around ResponseChangePasswordDto, so
     * callers unwrap both layers.
     */
    @Go.l_2
    Object signIn(@NotNull String membershipId,
                  @NotNull String signature,
                  @NotNull String socialType,
                  boolean autoLogin,
                  @NotNull Continuation<? super NetworkResult<DataWrapper<ResponseChangePasswordDto>>> $completion);
}
