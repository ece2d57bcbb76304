/*
 * Declares suspend calls for content data: live subscription status, a SydeLix entity, the
 * components of one tab, an update of one item by tab and version, and a combined load of all tab
 * data with a version check. Each takes a Continuation and returns Object, following the Kotlin
 * suspend calling convention.
 */
package app.repository;

import org.jetbrains.annotations.Nullable;
import app.content.TabComponentResult;
import app.content.TabLoadResult;
import app.draravex.LiveSubscribeState;
import sydelix.SydeLixEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ContentApi {
    @Nullable Object fetchLiveSubscriptionStatus(@NotNull Continuation<? super LiveSubscribeState> $completion);
    @Nullable Object getSydeLix(@NotNull Continuation<? super SydeLixEntity> $completion);
    /**
     * isRefresh is passed along with tabId, and the components come back as a TabComponentResult.
     */
    @Nullable Object getTabComponents(int tabId, boolean isRefresh, @NotNull Continuation<? super TabComponentResult> $completion);
    /**
     * data may be null; the call completes with Unit, so a finished update carries no value.
     */
    @Nullable Object updateItem(int tabId, @Nullable String data, int version, @NotNull Continuation<? super Unit> $completion);
    @Nullable Object loadAllTabDataWithVersionCheck(@NotNull Continuation<? super TabLoadResult> $completion);
}
