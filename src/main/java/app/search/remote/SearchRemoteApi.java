package app.search.remote;

import Gk.c_2;

import Go.l_2;

import app.content.MainTab;
import app.splash2.SplashImageEntity;
import belnefen.InitAppData;

import org.jetbrains.annotations.NotNull;

/**
 * Each method returns Object and passes its typed result to the trailing completion parameter.
 */
public interface SearchRemoteApi {
    @l_2 Object fetchSearchResult(@NotNull String keyword, @NotNull c_2<? super SplashImageEntity> $completion);

    @l_2 Object fetchKeywordText(@NotNull String string, @NotNull c_2<? super String> $completion);

    @l_2 Object fetchSearchConfig(@NotNull c_2<? super InitAppData> $completion);

    @l_2 Object fetchSearchPage(@NotNull String string, @NotNull c_2<? super MainTab> $completion);
}
