/*
 * Declares four suspending fetches, each resuming with one result type: a splash image for a
 * keyword, a string, the app init data and a MainTab.
 */
package app.search.remote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.Nullable;

import app.content.MainTab;
import app.splash2.SplashImageEntity;
import belnefen.InitAppData;

import org.jetbrains.annotations.NotNull;

/**
 * Each method returns Object and passes its typed result to the trailing completion parameter.
 */
public interface SplashRepository {
    @Nullable Object fetchSplashImage(@NotNull String keyword, @NotNull Continuation<? super SplashImageEntity> $completion);

    @Nullable Object fetchPlainString(@NotNull String string, @NotNull Continuation<? super String> $completion);

    /**
     * The only fetch that takes nothing besides its continuation.
     */
    @Nullable Object fetchAppInit(@NotNull Continuation<? super InitAppData> $completion);

    @Nullable Object fetchExhibitTabs(@NotNull String string, @NotNull Continuation<? super MainTab> $completion);
}
