package app.repository;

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
    @Go.l_2 Object fetchConfig(@NotNull Continuation<? super LiveConfig> $completion);
    @Go.l_2 Object fetchBanner(@NotNull Continuation<? super SydeLixEntity> $completion);
    @Go.l_2 Object fetchPage(int page, boolean refresh, @NotNull Continuation<? super TabComponentResult> $completion);
    @Go.l_2 Object updateItem(int itemId, @Go.l_2 String itemCode, int adultCount, @NotNull Continuation<? super Unit> $completion);
    @Go.l_2 Object fetchStatus(@NotNull Continuation<? super TabLoadResult> $completion);
}
