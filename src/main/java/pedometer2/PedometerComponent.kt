/*
 * Renders a pedometer card in Compose: PedometerComponent draws a clickable white card whose
 * content switches between a step summary and a not-agreed prompt, based on isPedometerAvailable.
 * When process holds, an EventBadge overlays the card's top end and shows its count inside a
 * speech bubble. drawSpeechBubble paints that bubble with Android Paint and Path on the native
 * canvas. A LaunchedEffect keyed on the holder's expanded flag and removeNotify collapses the
 * holder and sends ShareAction. Card clicks send three actions in a fixed order.
 */
package pedometer2

import android.graphics.Paint
import android.graphics.Path
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.banner.swipe.DivideView
import app.compose.extension.rippleClickableWithDefaults
import app.shimmer.ComponentMarginSpacer
import app.util.AppTypography
import app.util.AppUtils
import common.extension.toSp
import common.extension.toPx
import com.cylevo.dotcom.ResourceIds
import pedometer.model.PedometerParameterData
import ui.model.ComponentData

/**
 * 알림 배지를 오프셋을 두고 출력하는 UI 함수
 */
@Composable
fun BoxScope.EventBadge(compact: Boolean, count: Int) {
    // compact true moves the badge 6dp right and 9dp up; false moves it 12dp left with no vertical
    // shift. The caller passes isPedometerAvailable here, so the agreed view gets the raised
    // offset.
    Column(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .wrapContentWidth()
            .padding(horizontal = AppUtils.EDGE_MARGIN)
            // 동적 오프셋 값 적용
            .offset(x = if (compact) 6.dp else (-12).dp, y = if (compact) (-9).dp else 0.dp)
    ) {
        // count is passed as the format argument of the badge string resource.
        SpeechBubbleWithText(text = stringResource(ResourceIds.StringIds.pedometerEventBadge, count))
    }
}

/**
 * 만보기 컴포넌트 메인 UI
 * @param cDataHolder UI 상태를 저장하는 데이터 홀더
 * @param removeNotify 변경되면 효과를 다시 실행하는 키 값
 */
@Composable
fun PedometerComponent(
    cDataHolder: ComponentData? = null,
    removeNotify: Boolean,
    pedometerParameterData: PedometerParameterData,
    pedometerEvent: (PedometerAction) -> Unit,
) {
    // Both conditions must hold: outside the Korea time zone and multipleMileage of at least 2.
    // For example, multipleMileage 1 gives false everywhere. The flag gates both the badge and the
    // bottom DivideView, which is also shown only when there is no holder.
    val process = !AppUtils.isKoreaTimeZone() && pedometerParameterData.multipleMileage > 1

    // 상태 변화 시 펼침 상태를 해제하고 공유 이벤트 전달
    LaunchedEffect(cDataHolder?.expanded, removeNotify) {
        // Without a holder, ShareAction is sent on first composition and again whenever
        // removeNotify changes.
        if (cDataHolder == null) {
            pedometerEvent.invoke(PedometerAction.ShareAction)
        } else if (cDataHolder.expanded) {
            cDataHolder.expanded = false
            pedometerEvent.invoke(PedometerAction.ShareAction)
        }
    }

    // With no holder the margin is null, and that null goes straight to ComponentMarginSpacer.
    val nodeString = cDataHolder?.component?.margin
    ComponentMarginSpacer(nodeString)

    // The badge aligns itself TopEnd inside this Box and is composed after the Card, so it draws
    // over the card's corner.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // 메인 카드 UI
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth()
                .padding(horizontal = AppUtils.EDGE_MARGIN)
                .padding(bottom = 10.dp)
                .shadow(6.dp, shape = RoundedCornerShape(12.dp), spotColor = colorResource(id = ResourceIds.ColorIds.cardShadow))
                .clip(RoundedCornerShape(12.dp))
                .rippleClickableWithDefaults {
                    // 카드 클릭 시 이벤트 전달
                    pedometerEvent.invoke(PedometerAction.DismissAction)
                    // The three actions go out in this order on every click: DismissAction,
                    // RetryAction, then SendClickAction with the fixed label.
                    pedometerEvent.invoke(PedometerAction.RetryAction)
                    pedometerEvent.invoke(PedometerAction.SendClickAction("여행만보"))
                },
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // 약관 동의 여부에 따른 상태별 화면 출력
            if (pedometerParameterData.isPedometerAvailable.value) {
                // The step value is passed as a ready-made string and shown as is.
                TermsAgreedView(pedometerParameterData.pedometerStep.value)
            } else {
                TermsNotAgreedView()
            }
        }
        // 조건 충족 시 알림 배지 표시
        if (process) EventBadge(pedometerParameterData.isPedometerAvailable.value, pedometerParameterData.multipleMileage)
    }

    // 조건 충족 시 하단 구분선 표시
    if (process && cDataHolder == null) DivideView()
}

/**
 * 말풍선 스타일의 텍스트를 그리는 함수
 */
@Composable
fun SpeechBubbleWithText(text: String) {
    // The same colour is used for the bubble text and for the bubble outline drawn in
    // drawSpeechBubble.
    val textColor = colorResource(ResourceIds.ColorIds.speechBubbleLine)
    val shadowColor: Int = colorResource(ResourceIds.ColorIds.speechBubbleShadow).toArgb()
    // radiusBulter is the corner radius, bHeight the width of the tail's base, and pin how far the
    // tail tip hangs below the bubble.
    val radiusBulter = 10.dp.toPx()
    val bHeight = 9.dp.toPx()
    val pin = 6.dp.toPx()

    Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.Center) {
        // drawBehind comes before padding, so the drawing area includes the 8dp by 3dp padding and
        // the bubble surrounds the text with that margin.
        Text(
            text = text,
            modifier = Modifier
                .drawBehind { drawSpeechBubble(bHeight, shadowColor, radiusBulter, pin, textColor) }
                .padding(horizontal = 8.dp, vertical = 3.dp),
            color = textColor,
            fontSize = 11.toSp,
            fontFamily = AppTypography.mediumFont(),
        )
    }
}

/**
 * 말풍선의 모양을 Paint와 Path를 이용해 직접 그리는 함수
 */
private fun DrawScope.drawSpeechBubble(
    bHeight: Float,
    shadowColor: Int,
    radiusBulter: Float,
    pin: Float,
    textColor: Color
) {
    val width = size.width
    val height = size.height
    // The tail is centred horizontally. For example, width 60px and bHeight 18px give a base from
    // x 21 to 39 on the bottom edge, with the tip at x 30.
    val triangleHalfwidth = bHeight / 2
    val centerX = (width / 2) - triangleHalfwidth
    // The tail's base sits on the bottom edge, so the triangle extends below the measured size of
    // the Text.
    val centerY = height

    drawIntoCanvas { canvas ->
        val paint = Paint().apply {
            color = Color.White.toArgb()
            // The first pass fills the shape with a soft shadow of 6dp blur, offset 4px downward.
            setShadowLayer(6.dp.toPx(), 0f, 4f, shadowColor)
            isAntiAlias = true
        }
        val path = Path().apply {
            // The rounded rectangle and the tail triangle share one path, so each pass draws them
            // together.
            addRoundRect(0f, 0f, width, height, radiusBulter, radiusBulter, Path.Direction.CW)
            moveTo(centerX, centerY)
            lineTo(triangleHalfwidth + centerX, centerY + pin)
            lineTo(centerX + bHeight, centerY)
            close()
        }
        canvas.nativeCanvas.drawPath(path, paint)
        // 테두리 그리기
        paint.setShadowLayer(0f, 0f, 0f, 0)
        paint.style = Paint.Style.STROKE
        paint.color = textColor.toArgb()
        paint.strokeWidth = 1.5.dp.toPx()
        // The stroke is centred on the path, so half of the 1.5dp line falls inside the shape.
        canvas.nativeCanvas.drawPath(path, paint)
        // 내부 채우기
        paint.style = Paint.Style.FILL
        paint.color = Color.White.toArgb()
        // The final white fill covers the inner half of the outline, including the stroke where
        // the tail meets the rectangle. That leaves one continuous outer border.
        canvas.nativeCanvas.drawPath(path, paint)
    }
}

/**
 * 약관 동의가 완료되었을 때 표시되는 요약 정보 뷰
 */
@Composable
private fun TermsAgreedView(text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The agreed icon is 32dp, smaller than the 40dp icon in the not-agreed view.
        Image(painter = painterResource(id = ResourceIds.DrawableIds.pedometerAgreedIcon), contentDescription = "", modifier = Modifier.size(32.dp))
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = stringResource(ResourceIds.StringIds.pedometerAgreedTitle),
            color = colorResource(id = ResourceIds.ColorIds.textPrimary),
            fontSize = 15.toSp,
            fontFamily = AppTypography.regularFont(),
        )
        // This weighted spacer pushes the step text and trailing icon to the right end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // A fixed 25dp height with a 23sp line height keeps the 21sp step number from changing the
        // row height.
        Text(
            text = text,
            modifier = Modifier.height(25.dp),
            color = colorResource(id = ResourceIds.ColorIds.textPrimary),
            fontSize = 21.toSp,
            lineHeight = 23.toSp,
            fontFamily = AppTypography.mediumFont()
        )
        Spacer(modifier = Modifier.width(7.dp))
        Image(painter = painterResource(id = ResourceIds.DrawableIds.trailingIcon), contentDescription = "", modifier = Modifier.size(12.dp))
    }
}

/**
 * 약관 미동의 상태 뷰
 */
@Composable
private fun TermsNotAgreedView() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A larger 40dp icon sits next to the two stacked texts in the column beside it.
        Image(painter = painterResource(id = ResourceIds.DrawableIds.pedometerNotAgreedIcon), contentDescription = "", modifier = Modifier.size(40.dp))
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(
                text = stringResource(ResourceIds.StringIds.pedometerNotAgreedTitle),
                color = colorResource(id = ResourceIds.ColorIds.textPrimary),
                fontSize = 13.toSp,
                fontFamily = AppTypography.boldFont()
            )
            Text(
                text = stringResource(ResourceIds.StringIds.pedometerNotAgreedHighlight),
                color = colorResource(id = ResourceIds.ColorIds.textHighlight),
                fontSize = 16.toSp,
                fontFamily = AppTypography.mediumFont()
            )
        }
        // This weighted spacer pushes the action text and arrow to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(ResourceIds.StringIds.pedometerNotAgreedAction),
            color = colorResource(id = ResourceIds.ColorIds.textPrimary),
            fontSize = 13.toSp,
            fontFamily = AppTypography.lightFont()
        )
        // Unlike the agreed view, the arrow follows the action text with no spacer between them.
        Image(painter = painterResource(id = ResourceIds.DrawableIds.trailingIcon), contentDescription = "", modifier = Modifier.size(12.dp))
    }
}
