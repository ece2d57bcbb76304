package presentation.model.banner

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * [HorizontalSwipeBanner] 자동 스크롤 및 PagerIndicator 표시 여부
 * @param hidden : MutableState<Boolean> - PagerIndicator 표시 여부
 * @param duration : Long - 페이지 넘김 간격
 * @param animationSpec : AnimationSpec<Float> - 페이지 넘김 시 Animation의 스타일을 설정한다. 기본값 spring()
 */
data class AutoPagingEntity(
    var hidden: MutableState<Boolean> = mutableStateOf(false),
    var duration: Long = 0L,
    var animationSpec: AnimationSpec<Float> = spring()
)
