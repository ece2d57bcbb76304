package app.repository;

import org.jetbrains.annotations.Nullable;
import app.content.TabComponentResult;
import app.content.TabLoadResult;
import app.live.LiveConfig;
import sydelix.SydeLixEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * Every method is a suspend function seen from Java. The value arrives through the Continuation,
 * and the Object return may be the suspension marker.
 */
public interface ContentApi {
    @Nullable Object fetchConfig(@NotNull Continuation<? super LiveConfig> $completion);
    @Nullable Object fetchBanner(@NotNull Continuation<? super SydeLixEntity> $completion);
    @Nullable Object fetchPage(int page, boolean refresh, @NotNull Continuation<? super TabComponentResult> $completion);
    @Nullable Object updateItem(int itemId, @Nullable String itemCode, int adultCount, @NotNull Continuation<? super Unit> $completion);
    @Nullable Object fetchStatus(@NotNull Continuation<? super TabLoadResult> $completion);
}
