package presentation.model.banner

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 가로 스와이프 배너 스타일
 *
 * @property ratio 배너 비율
 * @property horizontalPadding 좌우 여백
 * @property bottomPadding 하단 여백
 * @property radius 배너 모서리 둥글기
 * @property infinitePager 무한 루프 스크롤 여부
 * @property autoPaging 자동 페이징 설정
 * @property dotIndicatorStyle 인디케이터 스타일 설정
 */
data class HorizontalSwipeBannerStyle(
    val ratio: Float,
    val horizontalPadding: Dp = 0.dp,
    val bottomPadding: Dp = 0.dp,
    val radius: Dp = 0.dp,
    val infinitePager: Boolean = false,
    val autoPaging: AutoPagingEntity? = null,
    val dotIndicatorStyle: DotIndicatorStyleEntity? = null,
)
