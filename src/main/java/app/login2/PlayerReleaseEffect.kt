package app.login2

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * 효과가 해제될 때 MediaPlayer를 해제한다.
 *
 *
 * @param playerState 미디어 재생을 컨트롤하기 위한 MediaPlayer
 */
class PlayerReleaseEffect(private val playerState: MutableState<MediaPlayer>) :
    DisposableEffectResult {
    /**
     * Releases whatever player the state holds when disposed, not the one present at construction.
     */
    override fun dispose() {
        playerState.value.release()
    }
}
