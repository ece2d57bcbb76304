package app.repository;

import upload.UploadKey;
import upload.UploadResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ServiceDataApi {
    /**
     * Suspend function; the result arrives wrapped in lp.t_2, not as a bare UploadResponse.
     */
    @Go.l_2 Object fetchItem(@NotNull String itemCode, @NotNull Continuation<? super lp.t_2<UploadResponse>> $completion);
    @Go.l_2 Object fetchList(@NotNull Continuation<? super UploadKey> $completion);
}
