package app.repository;

import app.constant.ChatShareType;
import app.onelink.OneLinkData;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface DetailApi {
    @Go.l_2 Object fetchDetails(@NotNull String itemId, @NotNull ChatShareType.Category category, @NotNull ChatShareType.Channel channel, @Go.l_2 String source, @NotNull Continuation<? super OneLinkData> $completion);
}
