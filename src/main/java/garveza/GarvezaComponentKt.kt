/*
 * Shows a pager of cards from the view model's garveza state; each card draws a ring filled by
 * currentCount over maxCount, status labels, a countdown and a bottom button. GarvezaComponent
 * reads the list and hands every page one shared animation flag. Each GarvezaItem keeps its own
 * status, which a per-second countdown can advance from YET through VOTING, DRAW_WAIT and DRAWING
 * to END. That status picks the top-left label, the button kind and the chips above the button.
 * Phone and tablet layouts split on ScreenConfig.isPhone(), and card buttons open the item's link
 * through DeepLinkHandler and report through MainCrmUseCase.
 */
package garveza

import android.annotation.SuppressLint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.shimmer.ComponentMarginSpacer
import common.ComponentTitle
import app.crm.MainCrmUseCase
import app.refresh.LazyDotRow as PageIndicator
import app.link.DeepLinkHandler
import app.garveza.GarvezaEntity
import common.ui.AppFonts
import app.compose.extension.PagerNestedScrollConnection
import theme.AppDimens as ScreenConfig
import app.compose.extension.singleClickable as onSingleClick
import util.fixedSp
import app.util.AppUtils.formatThousands
import common.extension.colorValueOrDefault
import common.extension.pxToDp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import ui.model.ComponentData
import app.home2.MainHomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import servertime.ServerClock
import java.util.Locale

/**
 * Full circle in degrees. The count ratio is multiplied by it to get the filled sweep, and the
 * grey track uses it as one closed ring.
 */
private const val CENTER_ARC_DEGREE = 360f

/**
 * Moves an arc to -sweepAngle each time the shared flag changes. isAnimation is shared by every
 * page. Only the first arc to see the flag true animates over one second, and it clears the flag.
 * Every other arc jumps straight to its angle.
 */
private suspend fun Animatable<Float, AnimationVector1D>.followArcFlag(isAnimation: MutableState<Boolean>, sweepAngle: Float) {
    // snapshotFlow emits the value it reads on start and then each change, so a newly composed arc
    // acts at once without waiting for a change.
    snapshotFlow { isAnimation.value }.collect {
        if (!isAnimation.value) {
            animateTo(-sweepAngle, snap())
        } else {
            isAnimation.value = false
            // Starting again from an empty arc makes the replay fill from zero even when this arc
            // was already drawn at its full angle.
            snapTo(0f)
            animateTo(-sweepAngle, tween(durationMillis = 1000))
        }
    }
}

// ──────────────────────────────────────────────
// 센터 아크 (원형 진행 바)
// ──────────────────────────────────────────────
@Composable
fun CenterArc(
    arc: BoxScope,
    item: GarvezaEntity.GarvezaData.GarvezaItem,
    isAnimation: MutableState<Boolean>,
) {
    // Float division, so 30 of 120 gives 0.25 rather than integer 0. A maxCount of 0 gives
    // Infinity, or NaN when currentCount is also 0, and that value passes on to the sweep; a count
    // above maxCount gives a ratio above 1 and a sweep past a full turn.
    val progress = item.currentCount.toFloat() / item.maxCount.toFloat()
    // Worked example: 0.25 × 360 = 90. followArcFlag targets -90, and with the -90° start below
    // the coloured arc runs counter-clockwise from twelve o'clock, ending at nine o'clock.
    val sweepAngle = progress * CENTER_ARC_DEGREE
    val activeColor = Color.colorValueOrDefault(item.color)
    val inactiveColor = colorResource(R.color.arc_track)

    // The arc starts at 0°. The effect is keyed on Unit, so it starts once each time the arc enters
    // composition and then follows the shared flag. Later changes to the counts do not move the
    // arc while it stays composed.
    val animatable = remember { Animatable(0f) }
    LaunchedEffect(Unit) { animatable.followArcFlag(isAnimation, sweepAngle) }

    // BoxWithConstraints exposes maxWidth, which sets the badge offset below so the badge follows
    // the ring's width across phone sizes.
    BoxWithConstraints(
        modifier = with(arc) {
            Modifier
                .padding(horizontal = 45.dp)
                .fillMaxWidth()
                .aspectRatio(1f)
                .align(Alignment.TopCenter)
        }
    ) {
        // firstOrNull keeps an empty image list from throwing and leaves the request with null
        // data. Coil loads on the IO dispatcher and shows garveza_placeholder when the load fails.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .dispatcher(Dispatchers.IO)
                .error(R.drawable.garveza_placeholder)
                .data(item.images.firstOrNull()?.centerUrl)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .clip(RoundedCornerShape(100)),
            contentScale = ContentScale.FillHeight,
        )
        // Drawn after the image so the ring lies on top of it; the grey track is drawn first and
        // the coloured arc over it.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Worked example: a 300px canvas gives a 309px arc box and topLeft (-4.5, -4.5), so
            // the ring stays centred and its stroke sits slightly outside the image's edge.
            val arcSize = size * 1.03f
            val topLeft = Offset((size.width - arcSize.width) / 2f, (size.height - arcSize.height) / 2f)
            // 배경 비활성 아크
            drawArc(
                color = inactiveColor,
                startAngle = 0f,
                sweepAngle = CENTER_ARC_DEGREE,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(width = 8.dp.toPx()),
            )
            // 진행 활성 아크
            drawArc(
                color = activeColor,
                startAngle = -90f,
                sweepAngle = animatable.value,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(width = 8.dp.toPx(), cap = StrokeCap.Round),
            )
        }
        // The badge starts at TopStart and is moved right by 153/200 of the width, so a 300dp box
        // puts it 229.5dp from the left. The last argument is true once currentCount reaches
        // maxCount.
        RightLabel(
            this,
            maxWidth * 153 / 200,
            item.currentCount,
            item.maxCount,
            item.color,
            item.currentCount >= item.maxCount,
        )
    }
}

/**
 * Tablet form of CenterArc with the same ratio, colours and shared-flag animation, but the image
 * and ring are fixed at 200dp and pinned to the top centre instead of following the width, and the
 * badge comes from RightLabelTab at a fixed offset.
 */
@Composable
fun CenterArcTab(
    arc: BoxScope,
    item: GarvezaEntity.GarvezaData.GarvezaItem,
    isAnimation: MutableState<Boolean>,
) {
    val progress = item.currentCount.toFloat() / item.maxCount.toFloat()
    val sweepAngle = progress * CENTER_ARC_DEGREE
    val activeColor = Color.colorValueOrDefault(item.color)
    val inactiveColor = colorResource(R.color.arc_track)

    val animatable = remember { Animatable(0f) }
    LaunchedEffect(Unit) { animatable.followArcFlag(isAnimation, sweepAngle) }

    BoxWithConstraints(
        modifier = with(arc) {
            Modifier
                .aspectRatio(1f)
                .align(Alignment.TopCenter)
        }
    ) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .dispatcher(Dispatchers.IO)
                .error(R.drawable.garveza_placeholder)
                .data(item.images.firstOrNull()?.centerUrl)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.TopCenter)
                .clip(RoundedCornerShape(100)),
            contentScale = ContentScale.FillHeight,
        )
        Canvas(
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.TopCenter)
        ) {
            // Worked example: 200dp × 1.04 = 208dp, so topLeft is (-4dp, -4dp) and the ring sits
            // 4dp outside the 200dp image on every side.
            val arcSize = size * 1.04f
            val topLeft = Offset((size.width - arcSize.width) / 2f, (size.height - arcSize.height) / 2f)
            // 배경 비활성 아크
            drawArc(
                color = inactiveColor,
                startAngle = 0f,
                sweepAngle = CENTER_ARC_DEGREE,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(width = 8.dp.toPx()),
            )
            // 진행 활성 아크
            drawArc(
                color = activeColor,
                startAngle = -90f,
                sweepAngle = animatable.value,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(width = 8.dp.toPx(), cap = StrokeCap.Round),
            )
        }
        // Same full-count test as on phones; it drives the badge colour and the check mark.
        RightLabelTab(
            this,
            item.currentCount,
            item.maxCount,
            item.color,
            item.currentCount >= item.maxCount,
        )
    }
}

// ──────────────────────────────────────────────
// 좌측 상단 라벨들
// ──────────────────────────────────────────────
@Composable
fun LeftTopEndTypeLabel(arc: BoxScope) {
    // Dark filled chip at the box's top-start corner with fixed text. GarvezaItem uses it for both
    // DRAW_WAIT and END.
    Box(
        modifier = with(arc) {
            Modifier
                .wrapContentWidth()
                .height(20.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.label_dark))
                .padding(horizontal = 8.dp, vertical = 3.dp)
                .align(Alignment.TopStart)
        }
    ) {
        Text(
            text = stringResource(R.string.garveza_end_label),
            color = colorResource(R.color.label_light),
            fontSize = 12.fixedSp,
            fontFamily = AppFonts.emphasis,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun LeftTopLiveTypeLabel(arc: BoxScope) {
    // Read here because colorResource is composable and cannot be called inside the Canvas draw
    // lambda below.
    val dotColor = colorResource(R.color.label_dark)
    // Colours are the reverse of the end chip: light fill, dark text and a 4dp dark dot before the
    // text. GarvezaItem shows it only for DRAWING.
    Box(
        modifier = with(arc) {
            Modifier
                .wrapContentWidth()
                .height(20.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.label_light))
                .padding(horizontal = 8.dp, vertical = 3.dp)
                .align(Alignment.TopStart)
        }
    ) {
        Row {
            Canvas(
                modifier = Modifier
                    .size(4.dp)
                    .align(Alignment.CenterVertically)
            ) {
                drawCircle(dotColor)
            }
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.garveza_live_label),
                color = colorResource(R.color.label_dark),
                fontSize = 12.fixedSp,
                fontFamily = AppFonts.emphasis,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun LeftTopNormalTypeLabel(arc: BoxScope, text: String) {
    // Outlined chip. The 1dp border comes before the padding, so it follows the chip's outer edge,
    // and the caller supplies the text; VOTING and YET use it.
    Box(
        modifier = with(arc) {
            Modifier
                .wrapContentWidth()
                .height(20.dp)
                .border(
                    BorderStroke(1.dp, colorResource(R.color.label_light)),
                    RoundedCornerShape(4.dp),
                )
                .padding(horizontal = 8.dp, vertical = 3.dp)
                .align(Alignment.TopStart)
        }
    ) {
        Text(
            text = text,
            color = colorResource(R.color.label_light),
            fontSize = 12.fixedSp,
            fontFamily = AppFonts.emphasis,
            textAlign = TextAlign.Center,
        )
    }
}

@SuppressLint("ResourceAsColor")
@Composable
fun LiveLabel(arc: BoxScope, text: String) {
    // Pinned to the bottom-end of the caller's box and lifted 32dp from that corner. The text
    // parameter is not shown as text: it becomes the image data of the round 28dp avatar.
    Box(
        modifier = with(arc) {
            Modifier
                .align(Alignment.BottomEnd)
                .offset(y = (-32).dp)
        }
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 50.dp, topEnd = 18.dp, bottomStart = 50.dp))
                .wrapContentWidth()
                .height(33.dp)
                .align(Alignment.BottomCenter)
                .background(colorResource(R.color.label_accent))
                .padding(start = 4.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.CenterVertically)
            ) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .dispatcher(Dispatchers.IO)
                        .error(R.drawable.garveza_placeholder)
                        .data(text)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                        .clip(RoundedCornerShape(100)),
                    contentScale = ContentScale.FillHeight,
                )
                // The composition is loaded from a raw resource and kept across recompositions.
                // Int.MAX_VALUE iterations make it loop for as long as the label is shown, drawn
                // over the centre of the avatar.
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.garveza_live))
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.Center),
                    iterations = Int.MAX_VALUE,
                )
            }
            Spacer(modifier = Modifier.width(3.dp))
            Text(
                text = stringResource(R.string.garveza_live_text),
                modifier = Modifier
                    .height(15.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.label_light),
                fontSize = 12.fixedSp,
                fontFamily = AppFonts.emphasis,
            )
        }
    }
}

@Composable
fun RightLabel(arc: BoxScope, progress: Dp, currentCount: Int, maxCount: Int, color: String, isVoting: Boolean) {
    // isVoting here only chooses colour and the check mark: the item's colour through
    // colorValueOrDefault when true, otherwise the inactive resource colour. CenterArc passes
    // currentCount >= maxCount for it.
    val circleColor = if (isVoting) Color.colorValueOrDefault(color) else colorResource(R.color.count_inactive)
    Box(
        modifier = with(arc) {
            // offset is applied after align, so progress moves the badge right from the top-start
            // corner and -6dp lifts it above the ring box's top edge.
            Modifier
                .size(73.dp)
                .align(Alignment.TopStart)
                .offset(progress, (-6).dp)
        }
    ) {
        // The 67dp circle sits at the bottom-start of the 73dp box, leaving 6dp at top and end
        // where the 28dp check icon overlaps the circle's upper corner.
        Box(
            modifier = Modifier
                .size(67.dp)
                .align(Alignment.BottomStart)
                .clip(CircleShape)
                .background(circleColor)
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.garveza_count_title),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(),
                    color = colorResource(R.color.label_light),
                    fontSize = 11.fixedSp,
                    fontFamily = AppFonts.emphasis,
                    letterSpacing = (-0.22).fixedSp,
                    textAlign = TextAlign.Center,
                    lineHeight = 15.5.fixedSp,
                )
                // maxLines 1 keeps a long formatted count from wrapping inside the fixed 67dp
                // circle.
                Text(
                    text = formatThousands(currentCount),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.label_light),
                    fontSize = 14.fixedSp,
                    fontFamily = AppFonts.emphasis,
                    letterSpacing = (-0.28).fixedSp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
                // The maximum is built by prefixing a slash here, while the tablet badge formats
                // it through a string resource.
                Text(
                    text = "/ " + formatThousands(maxCount),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.count_max_text),
                    fontSize = 11.fixedSp,
                    fontFamily = AppFonts.normal,
                    letterSpacing = (-0.22).fixedSp,
                    textAlign = TextAlign.Center,
                )
            }
        }
        if (isVoting) {
            Image(
                painter = painterResource(R.drawable.ic_garveza_check),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.TopEnd),
            )
        }
    }
}

@Composable
fun RightLabelTab(arc: BoxScope, currentCount: Int, maxCount: Int, color: String, isVoting: Boolean) {
    val circleColor = if (isVoting) Color.colorValueOrDefault(color) else colorResource(R.color.count_inactive)
    Box(
        modifier = with(arc) {
            Modifier
                .size(73.dp)
                .align(Alignment.TopCenter)
                .offset(85.dp, (-6).dp)
        }
    ) {
        Box(
            modifier = Modifier
                .size(67.dp)
                .align(Alignment.BottomStart)
                .clip(CircleShape)
                .background(circleColor)
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.garveza_count_title),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(),
                    color = colorResource(R.color.label_light),
                    fontSize = 11.fixedSp,
                    fontFamily = AppFonts.emphasis,
                    letterSpacing = (-0.22).fixedSp,
                    textAlign = TextAlign.Center,
                    lineHeight = 15.5.fixedSp,
                )
                Text(
                    text = formatThousands(currentCount),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.label_light),
                    fontSize = 14.fixedSp,
                    fontFamily = AppFonts.emphasis,
                    letterSpacing = (-0.28).fixedSp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
                // The formatted maximum is the argument of garveza_count_max, so the resource
                // decides the surrounding text.
                Text(
                    text = stringResource(R.string.garveza_count_max, formatThousands(maxCount)),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.count_max_text),
                    fontSize = 11.fixedSp,
                    fontFamily = AppFonts.normal,
                    letterSpacing = (-0.22).fixedSp,
                    textAlign = TextAlign.Center,
                )
            }
        }
        if (isVoting) {
            Image(
                painter = painterResource(R.drawable.ic_garveza_check),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.TopEnd),
            )
        }
    }
}

@Composable
fun SoonCloseLabel(arc: BoxScope) {
    // Same placement as TimerLabel, so VOTING can swap one chip for the other in the same spot
    // above the button.
    Box(
        modifier = with(arc) {
            Modifier
                .align(Alignment.BottomEnd)
                .offset(y = (-36).dp)
                .padding(top = 4.5.dp)
        }
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 12.dp, bottomStart = 24.dp))
                .wrapContentWidth()
                .height(24.dp)
                .background(colorResource(R.color.label_warning))
                .padding(horizontal = 11.5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Loaded from a raw resource and looped as long as the chip is shown, in the same way
            // as the live chip.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.garveza_soon_close))
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                iterations = Int.MAX_VALUE,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.garveza_soon_close),
                modifier = Modifier
                    .height(15.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.label_light),
                fontSize = 12.fixedSp,
                fontFamily = AppFonts.emphasis,
            )
        }
    }
}

@Composable
fun TimerLabel(arc: BoxScope, text: String) {
    // text is the countdown string from GarvezaItem; the fixed suffix follows it in the normal
    // font rather than the emphasis font.
    Box(
        modifier = with(arc) {
            Modifier
                .align(Alignment.BottomEnd)
                .offset(y = (-36).dp)
                .padding(top = 4.5.dp)
        }
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 12.dp, bottomStart = 25.dp))
                .wrapContentWidth()
                .height(24.dp)
                .background(colorResource(R.color.label_accent))
                .padding(horizontal = 11.5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_timer),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                tint = colorResource(R.color.label_light),
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = text,
                color = colorResource(R.color.label_light),
                fontSize = 12.fixedSp,
                fontFamily = AppFonts.emphasis,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.garveza_timer_suffix),
                color = colorResource(R.color.label_light),
                fontSize = 12.fixedSp,
                fontFamily = AppFonts.normal,
                textAlign = TextAlign.Center,
            )
        }
    }
}

// ──────────────────────────────────────────────
// GarvezaComponent
// ──────────────────────────────────────────────
@Composable
fun GarvezaComponent(
    item: ComponentData,
    vm: MainHomeViewModel,
) {
    // Nothing at all is drawn, not even the margin or title, when the entity, its data or its body
    // list is null or empty.
    val entity: GarvezaEntity? = vm.garvezaState.value
    val garvezaList = entity?.data?.body
    if (!garvezaList.isNullOrEmpty()) {
        // Page count comes from the lambda, so the pager follows the list's size as given to this
        // composition.
        val pagerState = rememberPagerState(initialPage = 0) { garvezaList.size }
        // One flag for every page, starting true so the first arc that collects it animates.
        // rememberSaveable keeps it across recreation, so once cleared the arcs snap to their
        // angles instead of animating again.
        val isAnimation = rememberSaveable { mutableStateOf(true) }
        // Only the first more button is used; with none, the title hides its more control and the
        // click handler does nothing.
        val moreLink = item.content.moreButtons.firstOrNull()?.link

        // 스크롤 초기화 요청 시 첫 페이지로 이동하고 아크 애니메이션을 다시 실행
        LaunchedEffect(item.needsScrollReset) {
            if (item.needsScrollReset) {
                // The flag is raised before the scroll so arcs already composed, page 0 included,
                // see it; the field is cleared last so the same request is not handled twice.
                isAnimation.value = true
                pagerState.scrollToPage(0)
                item.needsScrollReset = false
            }
        }

        ComponentMarginSpacer(item.content.margin)
        ComponentTitle(
            title = item.content.title,
            subTitle = item.content.subTitle,
            showTitle = true,
            bottomPadding = 16.dp,
            isMoreVisible = moreLink != null,
            moreText = moreLink?.text,
            onMoreClick = {
                if (moreLink != null) {
                    // The more link goes through the view model's openLink, whereas card buttons
                    // go through DeepLinkHandler.
                    vm.openLink(moreLink.url)
                    MainCrmUseCase.trackGarvezaMoreClick()
                }
            },
        )

        Column {
            // PagerNestedScrollConnection gets the pager's can-scroll-backward and
            // can-scroll-forward values as read during this composition.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.nestedScroll(PagerNestedScrollConnection(pagerState.canScrollBackward, pagerState.canScrollForward)),
                contentPadding = PaddingValues(horizontal = ScreenConfig.horizontalPadding()),
                pageSpacing = 12.dp,
            ) { page ->
                GarvezaItem(
                    garvezaData = garvezaList[page],
                    position = page,
                    isAnimation = isAnimation,
                    segmentPosition = item.content.segmentPosition,
                )
            }

            // A single item gets no indicator and no spacer. The indicator receives the page count
            // and the pager's current page.
            if (garvezaList.size > 1) {
                Spacer(modifier = Modifier.height(16.dp))
                PageIndicator(garvezaList.size, pagerState.currentPage)
            }
        }
    }
}

// ──────────────────────────────────────────────
// GarvezaItem
// ──────────────────────────────────────────────
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun GarvezaItem(
    garvezaData: GarvezaEntity.GarvezaData.GarvezaItem,
    position: Int,
    isAnimation: MutableState<Boolean>,
    segmentPosition: Int?,
) {
    // The starting value is read from garvezaData only once. Later changes to garvezaData.status
    // do not reset it. The saved value survives recreation, so a locally advanced status is kept.
    var status by rememberSaveable { mutableStateOf(garvezaData.status) }
    // Countdown text read by the buttons and chips. It starts empty and keeps its last value after
    // a countdown ends until the next run writes a new one.
    var mBtnText by remember { mutableStateOf("") }                     // Timer
    // Turns true in the last hour of VOTING and is never set back to false here. It is not
    // saveable, so recreation resets it until the countdown sets it again.
    var isVoting by remember { mutableStateOf(false) }
    // Height for the background image, taken from the content column's measured height; at 0dp the
    // image is hidden until the first layout pass.
    var mImageHeight by remember { mutableStateOf(0.dp) }

    // 카운트다운 타이머 Coroutine
    LaunchedEffect(status) {
        // Each status counts toward the date that ends it. END and any unknown status get the
        // string "0", and the transition below has no branch for them, so they stay as they are.
        val endDate = when (status) {
            "VOTING" -> garvezaData.voteEndDate
            "DRAWING" -> garvezaData.drawEndDate
            "DRAW_WAIT" -> garvezaData.drawWaitEndDate
            "YET" -> garvezaData.startDate
            else -> "0"
        }
        // The gap is measured once against ServerClock; the loop then subtracts 1000 per tick
        // instead of reading the clock again.
        var endDiff = ServerClock.toEpochMillis(endDate) - ServerClock.currentTimeMillis()
        while (endDiff > 0L) {
            // Worked example: 90,061,000 ms gives 90061 s, seconds 1, 1501 min, minutes 1, 25 h,
            // hours 1 and days 1, so the text becomes the day count with its escaped suffix
            // character, then 01:01:01.
            val totalSeconds = endDiff / 1000
            val seconds = totalSeconds % 60
            val totalMinutes = totalSeconds / 60
            val minutes = totalMinutes % 60
            val totalHours = totalMinutes / 60
            val hours = totalHours % 24
            val days = totalHours / 24
            // Below one day the text is hours, minutes and seconds, each as two digits; from one
            // day on, the days and their suffix come first.
            mBtnText = if (days <= 0L) {
                // 응모 마감 1시간 전부터 마감 임박 표시
                if (hours < 1L && status == "VOTING") {
                    // hours < 1 is only tested when days <= 0, so this means less than one hour in
                    // total. The flag swaps TimerLabel for SoonCloseLabel in BottomButton.
                    isVoting = true
                }
                String.format(Locale.KOREA, "%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.KOREA, "%01d\uc77c %02d:%02d:%02d", days, hours, minutes, seconds)
            }
            // The effect is cancelled here when the item leaves composition, and then no
            // transition below runs.
            delay(1000L)
            endDiff -= 1000
        }
        // The loop only exits with endDiff at or below zero, so this holds whenever it is reached,
        // even when the date had already passed on entry. Each assignment changes this effect's
        // key and restarts it with the next stage's date; stages whose dates have already passed
        // are stepped through one after another.
        if (endDiff <= 0L) {
            when (status) {
                "VOTING" -> status = "DRAW_WAIT"
                "DRAWING" -> status = "END"
                "DRAW_WAIT" -> status = "DRAWING"
                "YET" -> status = "VOTING"
            }
        }
    }

    // The card clips to 20dp corners. Phones wrap the content height, while tablets fix it at
    // 375dp.
    val cardModifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(20.dp))
    Box(
        modifier = if (ScreenConfig.isPhone()) cardModifier.wrapContentHeight() else cardModifier.height(375.dp)
    ) {
        // Drawn first so it lies behind the content column; Crop fills the full width at the
        // measured height.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .dispatcher(Dispatchers.IO)
                .error(R.drawable.garveza_placeholder)
                .data(garvezaData.images.firstOrNull()?.backgroundUrl)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(mImageHeight),
            contentScale = ContentScale.Crop,
        )
        // 배경 이미지 높이를 내용 높이에 맞춤
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 20.dp)
                .onGloballyPositioned {
                    // The measured pixel height goes through pxToDp and gets 1dp extra. Each
                    // layout pass writes this state and recomposes the image; once the height
                    // stops changing, the write no longer changes the value.
                    mImageHeight = it.size.height.pxToDp.dp + 1.dp
                }
        ) {
            val arcModifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
            Box(
                modifier = if (ScreenConfig.isPhone()) arcModifier.wrapContentHeight() else arcModifier.height(200.dp)
            ) {
                // A status outside these five draws no label.
                when (status) {
                    "VOTING" -> LeftTopNormalTypeLabel(this, stringResource(R.string.garveza_voting_label))
                    "DRAWING" -> LeftTopLiveTypeLabel(this)
                    "DRAW_WAIT" -> LeftTopEndTypeLabel(this)
                    "END" -> LeftTopEndTypeLabel(this)
                    "YET" -> LeftTopNormalTypeLabel(this, stringResource(R.string.garveza_yet_label))
                }
                // The same split as the card height: phones get the width-based ring, other
                // screens the fixed 200dp ring.
                if (ScreenConfig.isPhone()) {
                    CenterArc(this, garvezaData, isAnimation)
                } else {
                    CenterArcTab(this, garvezaData, isAnimation)
                }
            }

            // Fixed 166dp for text and button, with the top 95dp for subtitle and title, so cards
            // keep one height whatever the title length.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(166.dp)
                    .padding(bottom = 21.dp)
            ) {
                Column(
                    modifier = Modifier
                        .height(95.dp)
                        .padding(top = 10.dp, bottom = 17.dp)
                ) {
                    // A blank subtitle skips both the text and its 4dp spacer, leaving the title
                    // at the top of the area.
                    if (garvezaData.subTitle.isNotBlank()) {
                        Text(
                            text = garvezaData.subTitle,
                            color = colorResource(R.color.label_light),
                            fontSize = 12.fixedSp,
                            fontFamily = AppFonts.emphasis,
                            letterSpacing = (-0.24).fixedSp,
                            textDecoration = TextDecoration.Underline,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    Text(
                        text = garvezaData.title,
                        color = colorResource(R.color.label_light),
                        fontSize = 19.fixedSp,
                        fontFamily = AppFonts.title,
                        letterSpacing = (-0.38).fixedSp,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }

                // An unknown status draws no button. DRAW_WAIT and YET get the timer button, and
                // the other three get BottomButton, which adds its own chips for VOTING and
                // DRAWING.
                when (status) {
                    "VOTING" -> {
                        // With zero participants the count part is an empty string, so
                        // garveza_voting_button is formatted with nothing in that slot.
                        val countText = if (garvezaData.participantCount != 0) {
                            stringResource(R.string.garveza_vote_count, formatThousands(garvezaData.participantCount))
                        } else {
                            ""
                        }
                        BottomButton(
                            garvezaData,
                            stringResource(R.string.garveza_voting_button, countText),
                            mBtnText,
                            isVoting,
                            status,
                            position,
                            segmentPosition,
                        )
                    }
                    "DRAWING" -> BottomButton(
                        garvezaData,
                        stringResource(R.string.garveza_drawing_button),
                        mBtnText,
                        isVoting,
                        status,
                        position,
                        segmentPosition,
                    )
                    "DRAW_WAIT" -> BottomTimerButton(
                        garvezaData,
                        stringResource(R.string.garveza_draw_wait_button),
                        mBtnText,
                        position,
                        segmentPosition,
                    )
                    "END" -> BottomButton(
                        garvezaData,
                        stringResource(R.string.garveza_end_button),
                        mBtnText,
                        isVoting,
                        status,
                        position,
                        segmentPosition,
                    )
                    "YET" -> BottomTimerButton(
                        garvezaData,
                        stringResource(R.string.garveza_yet_button),
                        mBtnText,
                        position,
                        segmentPosition,
                    )
                }
            }
        }
    }
}

@Composable
fun BottomButton(
    garvezaData: GarvezaEntity.GarvezaData.GarvezaItem,
    text: String,
    timerText: String,
    isVoting: Boolean,
    btnStatus: String,
    position: Int,
    segmentPosition: Int?,
) {
    // The outer box lets the chips overlap the 48dp button below them; the 4dp start padding
    // shifts both together.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(25.dp))
                .align(Alignment.BottomCenter)
                .background(colorResource(R.color.label_light))
                .onSingleClick {
                    // The click reports the status held on the device, which may differ from
                    // garvezaData.status.
                    onDrawButtonClick(garvezaData, btnStatus, isVoting, timerText, position, segmentPosition)
                },
        ) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = text,
                    color = colorResource(R.color.button_text),
                    fontSize = 15.fixedSp,
                    fontFamily = AppFonts.emphasis,
                    textAlign = TextAlign.Center,
                    lineHeight = 28.fixedSp,
                )
                Spacer(modifier = Modifier.width(3.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = "",
                    modifier = Modifier.size(12.dp),
                    tint = colorResource(R.color.label_dark),
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        // VOTING shows the countdown chip until isVoting turns true in the last hour, then the
        // closing-soon chip. DRAWING shows the live chip with the item's liveImageUrl; other
        // statuses add nothing.
        if (btnStatus == "VOTING") {
            if (!isVoting) {
                TimerLabel(this, timerText)
            } else {
                SoonCloseLabel(this)
            }
        } else if (btnStatus == "DRAWING") {
            LiveLabel(this, garvezaData.liveImageUrl)
        }
    }
}

@Composable
fun BottomTimerButton(
    garvezaData: GarvezaEntity.GarvezaData.GarvezaItem,
    statusText: String,
    timerText: String,
    position: Int,
    segmentPosition: Int?,
) {
    // Used for waiting states. Unlike BottomButton it draws no floating chips, has no start
    // padding and shows the timer inside the button itself.
    Box(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(25.dp))
                .align(Alignment.BottomCenter)
                .background(colorResource(R.color.timer_button_background))
                .onSingleClick {
                    // Opens the link, then reports garvezaData.status from the item data together
                    // with position and segment position; this button sends no countdown text and
                    // no closing-soon flag.
                    DeepLinkHandler.handle(garvezaData.linkUrl)
                    MainCrmUseCase.trackMarketingPopupClick(
                        garvezaData,
                        garvezaData.status,
                        position = position,
                        segmentPosition = segmentPosition,
                    )
                },
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(R.drawable.ic_timer),
                    contentDescription = "",
                    modifier = Modifier.size(14.dp),
                    tint = colorResource(R.color.label_light),
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = statusText,
                    color = colorResource(R.color.label_light),
                    fontSize = 15.fixedSp,
                    fontFamily = AppFonts.normal,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = timerText,
                    color = colorResource(R.color.label_light),
                    fontSize = 15.fixedSp,
                    fontFamily = AppFonts.emphasis,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = stringResource(R.string.garveza_timer_suffix),
                    color = colorResource(R.color.label_light),
                    fontSize = 15.fixedSp,
                    fontFamily = AppFonts.normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 28.fixedSp,
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * Click path for BottomButton: deep link first, then the tracking call with the status held on the
 * device and the closing-soon flag.
 */
private fun onDrawButtonClick(
    garvezaData: GarvezaEntity.GarvezaData.GarvezaItem,
    btnStatus: String,
    isVoting: Boolean,
    timerText: String,
    position: Int,
    segmentPosition: Int?,
) {
    // 링크 이동 + 클릭 이벤트 전송 (추첨 중에는 타이머 문구를 보내지 않음)
    DeepLinkHandler.handle(garvezaData.linkUrl)
    // Arguments go by position here, so their order must match the parameters of
    // trackMarketingPopupClick. BottomTimerButton calls the same function with named position
    // arguments and leaves out the flag and timer.
    MainCrmUseCase.trackMarketingPopupClick(
        garvezaData,
        btnStatus,
        isVoting,
        if (btnStatus != "DRAWING") timerText else null,
        position,
        segmentPosition,
    )
}
