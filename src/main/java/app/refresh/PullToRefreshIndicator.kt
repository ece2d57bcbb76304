package app.refresh

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R

/**
 * 커스텀 Pull-to-Refresh 인디케이터를 렌더링하는 컴포저블 함수
 *
 * 이 인디케이터는 사용자가 화면을 당겨 새로 고침할 때 Lottie 애니메이션을 사용하여
 * 시각적 피드백을 제공합니다. 사용자의 당김 동작과 새로 고침 상태에 따라 애니메이션이 변화합니다.
 *
 * @param offset 현재 화면 오프셋 (당길 때 사용)
 * @param state `RefreshState` 상태 객체 (새로 고침 상태 정보 포함)
 */
@Composable
fun CustomPullToRefreshIndicator(offset: Dp, state: RefreshState) {
    // 드래그 중, 새로 고침 중, 새로 고침 완료 중일 때만 인디케이터를 렌더링합니다.
    if (state.isDragging || state.isRefreshing || state.isFinishing) {
        // 인디케이터의 높이 저장용 변수
        var indicatorHeight by remember { mutableStateOf(0f) }

        // offset을 픽셀 단위로 변환
        val offsetPx =
            with(LocalDensity.current) {
                // offsetPx is the full pull distance for the finger animation. For example,
                // state.offset 150 with offsetPx 300 gives progress 0.5. The coerceAtLeast(1f)
                // keeps the division finite when offset is 0.dp.
                offset.toPx()
            }

        // Lottie 애니메이션 구성 정보
        val composition1 by rememberLottieComposition(LottieCompositionSpec.Asset("pull_to_refresh.json"))

        // Lottie 애니메이션 레이아웃 수정자 정의
        val lottieModifier =
            Modifier
                .fillMaxWidth() // 전체 너비 채우기
                .wrapContentHeight()
                .graphicsLayer {
                    // offset 및 indicatorHeight를 기반으로 Y축 위치 조정
                    translationY = (state.offset - indicatorHeight) / 2f
                }.onGloballyPositioned { // Lottie 요소의 전체 높이 저장
                    // The height is known only after the first layout, so the first frame uses 0
                    // and the translation is state.offset / 2. Because the value is read inside
                    // graphicsLayer, later updates only redraw the layer. With state.offset 200
                    // and height 120, translationY is 40, which centers the animation in the
                    // pulled gap.
                    indicatorHeight = it.size.height.toFloat()
                }

        // lottieAnimation 조건 분기
        if (state.isDragging || state.isFinishing) {
            // 당기는 중이거나 종료 중이면 손가락 당기는 애니메이션 적용
            val dragProgress = (state.offset / offsetPx.coerceAtLeast(1f)).coerceIn(0f, 1f)

            // Lottie 애니메이션 표시 (손가락 당김 연동 모션)
            LottieAnimation(
                composition = composition1,
                progress = { dragProgress },
                modifier = lottieModifier,
            )
        } else {
            // 드래그가 끝난 후나 새로 고침 중에는 전체 루프 애니메이션 실행
            LottieAnimation(
                composition = composition1,
                modifier = lottieModifier,
                iterations = LottieConstants.IterateForever,
            )
        }
    }
}

/**
 * 커스텀 Pull to Refresh 인디케이터를 보여주는 컴포저블 함수
 *
 * @param state `RefreshState` 상태 객체 (새로 고침 상태 정보 포함)
 * @param offset 현재 화면 오프셋 (당길 때 사용)
 * @param threshold 인디케이터 위치 계산에 쓰이는 임계값
 *
 * @param modifier 인디케이터 컴포넌트의 레이아웃 수정자
 * @param textStyle 텍스트의 스타일 (기본 스타일 제공)
 *
 */
@Composable
fun PullToRefreshIndicator(
    state: RefreshState,
    offset: Dp,
    threshold: Dp,
    modifier: Modifier = Modifier,
    textStyle: TextStyle =
        TextStyle.Default.copy(
            color = Color.Gray,
            fontSize = 14.sp,
        ),
) {
    // offset을 픽셀 단위로 변환
    val offsetPx =
        with(LocalDensity.current) {
            // Only the second half of the pull turns the arrow. With offsetPx 200 and state.offset
            // 150, (150 - 100) / 200 * 2 = 0.5, which gives 90°. The arrow reaches 180° at
            // state.offset 200 and stays there.
            offset.toPx()
        }
    // threshold를 픽셀 단위로 변환
    val thresholdPx =
        with(LocalDensity.current) {
            // The row sits above the top by (thresholdPx + indicatorHeightPx) / 2 and moves down
            // with the pull. With 160px and 96px, state.offset 0 gives -128. At state.offset equal
            // to thresholdPx, the row's center is at thresholdPx / 2.
            threshold.toPx()
        }
    // 인디케이터 높이와 그 픽셀 값
    val indicatorHeight = 48.dp
    val indicatorHeightPx =
        with(LocalDensity.current) {
            indicatorHeight.toPx()
        }

    // 인디케이터 UI 레이아웃 구성 (Row: 중앙 정렬)
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .height(indicatorHeight)
                .padding(end = 20.dp)
                .graphicsLayer {
                    // 실제 화면 offset에 따라 인디케이터 위치를 위로 이동
                    translationY =
                        state.offset - (thresholdPx + indicatorHeightPx) / 2
                },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The infinite transition exists only inside this branch. Each new refresh starts the spin
        // again from 0°.
        if (state.isRefreshing) {
            // Image 애니메이션 설정
            val infiniteTransition = rememberInfiniteTransition()
            // One turn takes 888 * 3 / 2 = 1332 ms, using integer math. LinearEasing keeps the
            // speed even, so the jump from 1 back to 0 (360° to 0°) shows no pause.
            val refreshingRotation =
                infiniteTransition.animateValue(
                    initialValue = 0f,
                    targetValue = 1f,
                    typeConverter = Float.VectorConverter,
                    animationSpec =
                        infiniteRepeatable(
                            animation = tween(888 * 3 / 2, easing = LinearEasing),
                        ),
                )

            // 새로 고침 중일 때 화살표 이미지를 무한 회전
            Image(
                painter = painterResource(id = R.drawable.ic_refresh),
                contentDescription = "refreshing",
                modifier =
                    Modifier
                        .padding(end = 8.dp)
                        .size(18.dp)
                        .rotate(refreshingRotation.value * 360),
                colorFilter =
                    ColorFilter.tint(
                        textStyle.color,
                    ),
            )
        } else {
            // 당기기 진행률 (0.0 ~ 1.0), 2배 속도, 최대 1f
            val pullProgress =
                ((state.offset - offsetPx / 2) / offsetPx)
                    .times(2f)
                    .coerceIn(0f, 1f)

            // 평소 당기는 중일 때 180도 회전 시각 피드백
            Image(
                painter = painterResource(id = R.drawable.ic_refresh),
                contentDescription = "pull to refresh",
                modifier =
                    Modifier
                        .padding(end = 8.dp)
                        .size(18.dp)
                        .rotate(pullProgress * 180),
                colorFilter =
                    ColorFilter.tint(
                        textStyle.color,
                    ),
            )
        }
        // 현재 상태에 따른 텍스트 메시지 표시
        BasicText(
            text =
                when {
                    // This check comes before isRefreshing. The else branch covers both a drag
                    // short of offsetPx and the finishing state.
                    state.isDragging && state.offset >= offsetPx -> "으흠!!" // 오프셋 도달 시
                    state.isRefreshing -> "갱신 중" // 새로 고침 중
                    else -> "갱신 끝" // 새로 고침 완료 대기 상태
                },
            style = textStyle,
        )
    }
}
