package openchat.repository;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import retrofit2.Response;
import java.util.Map;

import app.constant.OpenChatConstants;

import org.jetbrains.annotations.NotNull;

import kotlin.Result;

public interface ReportRepository {
    /**
     * The result comes back as Result of String, not as the Response wrapper used elsewhere.
     */
    @Nullable Object report(@NotNull OpenChatConstants.ReportType reportType, @NotNull Map<String, String> map, @NotNull Continuation<? super Result<String>> continuation);
}
