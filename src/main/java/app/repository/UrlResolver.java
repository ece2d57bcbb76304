/*
 * Declares suspend calls that turn an optional login error body and a social login type into a URL
 * string, one variant adding a one-link flag, plus a call that takes an Android Context, a
 * deep-link scheme and an upload key and yields a Pair of strings.
 */
package app.repository;

import org.jetbrains.annotations.Nullable;
import android.content.Context;

import app.auth3.ResponseLoginError;
import app.auth3.SocialLoginType;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import upload.SquadXUploadKey;

public interface UrlResolver {
    /**
     * errorBody may be null; the built String is delivered through the continuation.
     */
    @Nullable Object buildUrl(@Nullable ResponseLoginError.DATA errorBody, @NotNull SocialLoginType loginType, @NotNull Continuation<? super String> $completion);
    /**
     * Takes the same inputs as buildUrl plus the useOneLink flag.
     */
    @Nullable Object buildUrlWithFlag(@Nullable ResponseLoginError.DATA errorBody, @NotNull SocialLoginType loginType, boolean useOneLink, @NotNull Continuation<? super String> $completion);
    @Nullable Object uploadToS3(@NotNull Context context, @NotNull String deepLinkScheme, @NotNull SquadXUploadKey originalLink, @NotNull Continuation<? super Pair<String, String>> $completion);
}
