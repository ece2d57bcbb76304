package openchat.repository;

import java.util.Map;

import app.constant.OpenChatConstants;

import org.jetbrains.annotations.NotNull;

import yk.e0_2;

public interface ChatUploadApi {
    /**
     * The result comes back as e0_2 of String, not as the lp.t_2 wrapper used elsewhere.
     */
    @Go.l_2 Object uploadChatFile(@NotNull OpenChatConstants.ReportType reportType, @NotNull Map<String, String> map, @NotNull Gk.c_2<? super e0_2<String>> continuation);
}
