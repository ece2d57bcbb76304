package app.pip;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/** PIP 관련 스크립트 */
@StabilityInferred(parameters = 1)
public final class PipScripts {

    /** Sauceflex 식별자 */
    @NotNull
    public static final String SAUCEFLEX_TAG = "sauceflex";

    /** PIP 모드 활성화 스크립트 */
    @NotNull
    public static final String PIP_ON_SCRIPT = "(function() { window.dispatchEvent(sauceflexPictureInPictureOn); })();";

    /** PIP 모드 비활성화 스크립트 */
    @NotNull
    public static final String PIP_OFF_SCRIPT = "(function() { window.dispatchEvent(sauceflexPictureInPictureOff); })();";

    /** PIP 사용 가능 설정 true 스크립트 */
    @NotNull
    public static final String PIP_USE_TRUE_SCRIPT = "(function() { window.dispatchEvent(sauceflexPictureInPictureUse(true)); })();";

    /** PIP 사용 가능 설정 false 스크립트 */
    @NotNull
    public static final String PIP_USE_FALSE_SCRIPT = "(function() { window.dispatchEvent(sauceflexPictureInPictureUse(false)); })();";

    /**
     * A primitive compile-time constant is inlined into callers, so changing it requires
     * recompiling them.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Shared instance; the class holds only constants and carries no state.
     */
    @NotNull
    public static final PipScripts INSTANCE = new PipScripts();
}
