/*
 * Declares one suspending call that makes a share link for an item, chosen by category and
 * channel, and resumes with its OneLinkData.
 */
package app.repository;

import org.jetbrains.annotations.Nullable;
import app.constant.ChatShareType;
import app.onelink.OneLinkData;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface OneLinkRepository {
    @Nullable Object createOneLink(@NotNull String itemId, @NotNull ChatShareType.Pid category, @NotNull ChatShareType.Channel channel, @Nullable String source, @NotNull Continuation<? super OneLinkData> $completion);
}
