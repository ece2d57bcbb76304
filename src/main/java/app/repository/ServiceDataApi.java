package app.repository;

import org.jetbrains.annotations.Nullable;
import retrofit2.Response;
import upload.SquadXUploadKey;
import upload.UploadResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ServiceDataApi {
    /**
     * Suspend function; the result arrives wrapped in Response, not as a bare UploadResponse.
     */
    @Nullable Object uploadFile(@NotNull String itemCode, @NotNull Continuation<? super Response<UploadResponse>> $completion);
    @Nullable Object fetchUploadKey(@NotNull Continuation<? super SquadXUploadKey> $completion);
}
