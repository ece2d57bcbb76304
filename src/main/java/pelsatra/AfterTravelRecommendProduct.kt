package pelsatra

import event2.HanaEvent

import android.content.Context
import android.os.Build
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import app.refresh.DialogComponent
import app.refresh.DialogData
import app.travel.model.RecommendTravel
import app.util.AppTypography
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import app.action.Action
import app.compose.extension.singleClickable
import app.security.NotificationPermissionLauncher
import app.security.NotificationPermissionUseCase
import app.security.rememberPermissionLauncher
import tms.TmsManager
import util.fontSizeOf
import util.letterSpacingOf
import common.extension.subListWithEnd

/** 알림 설정 상태에서 보여주는 벨 Lottie 애니메이션 주소 */
const val BELL_ANIMATION_URL = "https://image.travel.example/usr/static/json/mobile/livecm/bell.json"

/**
 * 알림 설정 확인 팝업에서 확인을 눌렀을 때 호출된다.
 *
 * 권한 요청 런처가 있으면 시스템 알림 권한을 요청하고,
 * 없으면 알림 허용 여부에 따라 구독을 요청하거나 알림 설정 안내를 띄운다.
 *
 * @param permissionRequestLauncher 시스템 알림 권한 요청 런처 (API 33 미만은 null)
 * @param context 알림 허용 여부 확인용 Context
 * @param travelRecommend 여행 추천 상품
 * @param travelPosition 추천 목록 내 위치
 * @param addedSpot 현재 알림 설정 상태
 * @param showAlertDialog 구독 요청 시 사용할 팝업 상태
 * @param tmsManager 수신 설정 값 관리 객체
 * @param productInfoClick 이벤트 전달 Callback
 * @param requestNotificationPermissionUseCase 알림이 꺼져 있을 때 설정 안내를 띄우는 객체
 */
private fun onAlarmButtonClick(
    permissionRequestLauncher: NotificationPermissionLauncher?,
    context: Context, 
    travelRecommend: RecommendTravel, 
    travelPosition: Int,
    addedSpot: MutableState<Boolean>, 
    showAlertDialog: MutableState<DialogData?>,
    tmsManager: TmsManager,
    productInfoClick: (Action) -> Unit, 
    requestNotificationPermissionUseCase: NotificationPermissionUseCase) {
    // With a launcher present, the permission request is always launched, even if notifications
    // are already on. The follow-up runs from onGranted or onDenied.
    if (permissionRequestLauncher != null) {
        permissionRequestLauncher.launch()
    } else if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
        requestAlarmPermission(travelRecommend, travelPosition, addedSpot, showAlertDialog, tmsManager, productInfoClick)
    } else {
        // 알림이 꺼져 있으면 설정 안내
        requestNotificationPermissionUseCase.checkNotificationState(context)
    }
}

/**
 * 추천 상품 한 줄(이미지, 도시명, 부제목, 알림 버튼)을 노출합니다.
 * 첫 번째 상품에는 말풍선을 함께 보여줍니다.
 * @param index - 상품의 index
 * @param travelRecommend - 추천 상품 정보
 * @param splashCheckManager - TMS Manager
 * @param actionHandler - 이벤트 전달 Callback
 */
@Composable
private fun RecommendProductItem(
    index: Int, 
    travelRecommend: RecommendTravel, 
    splashCheckManager: TmsManager, 
    actionHandler: (Action) -> Unit
) {
    Box(modifier = Modifier
        .singleClickable(useRipple = false) { onRecommendProductClick(travelRecommend, actionHandler, index) }
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(R.color.recommend_item_background)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .data(travelRecommend.thumbnail)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The text column takes all remaining width, so the image stays at the start and the
            // alarm button at the end regardless of text length.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = travelRecommend.name,
                    modifier = Modifier.wrapContentWidth(),
                    color = colorResource(R.color.text_primary),
                    fontSize = fontSizeOf(15),
                    fontFamily = AppTypography.titleFont,
                    letterSpacing = -letterSpacingOf(0.02)
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = travelRecommend.title,
                    modifier = Modifier.wrapContentWidth(),
                    color = colorResource(R.color.text_secondary),
                    fontSize = fontSizeOf(13),
                    fontFamily = AppTypography.bodyFont,
                    letterSpacing = -letterSpacingOf(0.02)
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            RecommendProductAlarmButton(travelRecommend, index, splashCheckManager, actionHandler)
        }
        if (index == 0) {
            // Only the first row gets the bubble, anchored at the top end of the row near the
            // alarm button.
            SpeechBubbleView(Alignment.TopEnd)
        }
    }
}

private fun onRecommendProductClick(
    travelRecommend: RecommendTravel,
    actionHandler: (Action) -> Unit,
    index: Int
) {
    // An empty URL skips navigation, but the click log below is still sent.
    if (travelRecommend.url.isNotEmpty()) {
        HanaEvent.moveToUrl(travelRecommend.url)
    }
    actionHandler.invoke(
        Action.SendButtonCrm(
            properties = mapOf(
                "menuOrder" to index,
                "subTitle" to travelRecommend.title,
                "nationCity" to travelRecommend.name,
                "areaId" to travelRecommend.areaId,
                "buttonCatg" to "다음여행지"
            )
        )
    )
}

/**
 * 둥근 말풍선과 아래쪽 꼬리를 그려 안내 문구를 보여줍니다.
 * @param alignment - 상위 Box 안에서의 말풍선 위치
 */
@Composable
fun BoxScope.SpeechBubbleView(alignment: Alignment) {
    val bubbleColor = colorResource(R.color.speech_bubble)
    // The height is 25dp because the 20dp bubble and the 6dp tail overlap by 1dp (20 + 6 − 1).
    Box(modifier = Modifier
        .height(25.dp)
        .offset(y = 0.dp)
        .align(alignment)
    ) {
        Box(modifier = Modifier
            .height(20.dp)
            .clip(RoundedCornerShape(50.dp))
            .border(1.dp, bubbleColor, RoundedCornerShape(50.dp))
            .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.speech_bubble_text),
                modifier = Modifier
                    .background(Color.White)
                    .padding(horizontal = 8.dp),
                color = colorResource(R.color.speech_bubble),
                fontSize = fontSizeOf(11),
                fontFamily = AppTypography.titleFont,
                letterSpacing = -letterSpacingOf(0.04)
            )
        }
        // The tail sits 13dp in from the bubble's right edge. At BottomEnd it spans 19–25dp, so
        // its white background covers the bubble's 1dp bottom border there and the tail looks open
        // into the bubble.
        Canvas(modifier = Modifier
            .padding(end = 13.dp)
            .align(Alignment.BottomEnd)
            .size(10.dp, 6.dp)
            .background(Color.White)
        ) {
            drawBubbleDecoration(bubbleColor, this)
        }
    }
}

/**
 * 말풍선 꼬리를 그린다. 양쪽 위 모서리에서 아래 가운데로 모이는 두 선으로 V 모양을 만든다.
 * @param color - 선 색상
 * @param drawScope - DrawScope
 */
private fun drawBubbleDecoration(color: Color, drawScope: DrawScope) = with(drawScope) {
    val strokeWidth = 1.dp.toPx()
    // Both lines end at (5dp, 6dp), the bottom center of the 10 × 6dp canvas, forming the V from
    // its two top corners.
    drawLine(color, Offset(0.dp.toPx(), 0.dp.toPx()), Offset(5.dp.toPx(), 6.dp.toPx()), strokeWidth, StrokeCap.Round)
    drawLine(color, Offset(10.dp.toPx(), 0.dp.toPx()), Offset(5.dp.toPx(), 6.dp.toPx()), 1.dp.toPx(), StrokeCap.Round)
}

@Composable
fun AfterTravelRecommendProduct(
    productInfo: List<RecommendTravel>?,
    tmsManager: TmsManager,
    raldaTroEvent: (Action) -> Unit
) {
    // The section is skipped entirely for a null list or one with fewer than two items, so a
    // single recommendation never shows.
    if (productInfo == null || productInfo.size < 2) return
    BaseCardView {
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 20.dp, vertical = 20.dp)
        ) {
            Text(
                text = stringResource(R.string.after_travel_recommend_title),
                modifier = Modifier.wrapContentWidth(),
                color = colorResource(R.color.text_primary),
                fontSize = fontSizeOf(17),
                fontFamily = AppTypography.headerFont,
                letterSpacing = -letterSpacingOf(0.34)
            )
            Spacer(modifier = Modifier.height(16.dp))
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 256.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // 최대 3개까지만 노출
                val items = productInfo.subListWithEnd(0, 3)
                // The index drives the speech bubble on row 0 and is also sent as menuOrder and
                // travelPosition, so it must stay the position within the sliced list.
                itemsIndexed(items) { index, item ->
                    RecommendProductItem(index, item, tmsManager, raldaTroEvent)
                }
            }
        }
    }
}

@Composable
private fun RecommendProductAlarmButton(
    item: RecommendTravel,
    index: Int,
    splashCheckManager: TmsManager,
    productInfoClick: (Action) -> Unit
) {
    val context = LocalContext.current
    // This state is seeded from item.addedSpot only when the row first enters composition. Success
    // callbacks also write item.addedSpot so a row rebuilt after scrolling out of the LazyColumn
    // shows the same bell state.
    val addedSpot = remember { mutableStateOf(item.addedSpot) }
    val showAlertDialog = remember { mutableStateOf<DialogData?>(null) }
    val showPermissionDialog = remember { mutableStateOf<DialogData?>(null) }
    // The confirm callback continues into the same subscribe flow as a granted permission. The
    // other callback turns the bell back off.
    val requestNotificationPermissionUseCase = NotificationPermissionUseCase(
        R.string.notification_setting_title,
        R.string.notification_setting_message,
        {
            requestAlarmPermission(item, index, addedSpot, showPermissionDialog, splashCheckManager, productInfoClick)
        },
        {
            // A declined notification-settings prompt leaves the bell off.
            addedSpot.value = false
        }
    ).build()
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that the
    // launcher is null, and onAlarmButtonClick falls back to checking areNotificationsEnabled.
    val permissionRequestLauncher = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionLauncher(
            NotificationPermissionLauncher.PermissionType.POST_NOTIFICATION,
            onGranted = {
                requestAlarmPermission(item, index, addedSpot, showPermissionDialog, splashCheckManager, productInfoClick)
            },
            onDenied = {
                addedSpot.value = false
            }
        )
    } else null
    Box(modifier = Modifier
        .size(36.dp)
        .border(
            1.dp,
            colorResource(if (addedSpot.value) R.color.alarm_on_border else R.color.alarm_off_border),
            RoundedCornerShape(100)
        )
        .clip(RoundedCornerShape(100))
        .singleClickable(useRipple = false) {
            handleAlarmToggleRequest(
                addedSpot, 
                productInfoClick, 
                item, 
                index, 
                showAlertDialog, 
                permissionRequestLauncher, 
                context, 
                showPermissionDialog, 
                splashCheckManager, 
                requestNotificationPermissionUseCase
            )
        }
    ) {
        if (addedSpot.value) {
            // The bell animation is fetched from the network only while subscribed. Until the
            // composition loads, nothing is drawn in the button.
            val composition by rememberLottieComposition(LottieCompositionSpec.Url(BELL_ANIMATION_URL))
            LottieAnimation(
                composition,
                Modifier
                    .size(16.dp)
                    .align(Alignment.Center)
            )
        } else {
            Image(
                painter = painterResource(R.drawable.ic_alarm_off),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.Center)
            )
        }
        // The confirmation dialog for this row's button is composed inside the button box and only
        // appears once showAlertDialog holds a value.
        DialogComponent(showAlertDialog)
    }
    // showPermissionDialog is only filled by requestAlarmPermission when marketingFlag is not "Y",
    // so it is rendered only in that case.
    if (splashCheckManager.marketingFlag != "Y") {
        DialogComponent(showPermissionDialog)
    }
}

/**
 * 알림 구독을 요청한다.
 * 수신 설정 값이 "Y"이면 바로 구독을 요청하고, 아니면 동의 팝업을 먼저 보여준다.
 * 
 * @param travelRecommend - 알림 설정할 여행 추천 정보
 * @param travelRecommendIndex - 해당 추천 정보 위치
 * @param addedSpot - 알림 설정이 되었는지 여부
 * @param showAlertDialog - 동의 팝업 상태
 * @param splashCheckManager - 수신 설정 값 관리 객체
 * @param productInfoClick - 이벤트 전달 Callback
 */
private fun requestAlarmPermission(
    travelRecommend: RecommendTravel,
    travelRecommendIndex: Int,
    addedSpot: MutableState<Boolean>,
    showAlertDialog: MutableState<DialogData?>,
    splashCheckManager: TmsManager,
    productInfoClick: (Action) -> Unit
) {
    // With marketing consent already "Y", the subscription is sent directly with isTrySubscribe =
    // false. Otherwise the agreement dialog must be confirmed first, and that path sends
    // setConfig = true.
    if (splashCheckManager.marketingFlag == "Y") {
        productInfoClick.invoke(Action.UpdateTravelSpotNotification(
            notificationOn = true,
            item = travelRecommend,
            index = travelRecommendIndex,
            setConfig = false,
            callback = { success ->
                onAlarmEnabledResult(addedSpot, travelRecommend, success)
            })
        )
    } else {
        showAlertDialog.value = DialogData(
            title = R.string.marketing_agree_title,
            messageRes = R.string.marketing_agree_message,
            onConfirm = {
                onAlarmPermissionRequest(productInfoClick, travelRecommend, travelRecommendIndex, addedSpot)
            },
            onCancel = {
                dismissPermissionDialog(addedSpot)
            }
        )
    }
}

private fun onAlarmPermissionRequest(
    productInfoClick: (Action) -> Unit,
    item: RecommendTravel,
    index: Int,
    addedSpot: MutableState<Boolean>
) {
    productInfoClick.invoke(Action.UpdateTravelSpotNotification(
        notificationOn = true,
        item = item,
        index = index,
        setConfig = true,
        callback = { success ->
            onAlarmPermissionResult(addedSpot, item, success)
        })
    )
}

private fun onAlarmPermissionResult(
    addedSpot: MutableState<Boolean>,
    item: RecommendTravel,
    success: Boolean
) {
    // Only a successful result turns the bell on. A failure leaves both the UI state and the model
    // unchanged.
    if (success) {
        addedSpot.value = true
        item.addedSpot = true
    }
}

/**
 * Cancelling the marketing agreement keeps the bell off. No subscription event is sent.
 */
private fun dismissPermissionDialog(addedSpot: MutableState<Boolean>) {
    addedSpot.value = false
}

private fun onAlarmEnabledResult(
    addedSpot: MutableState<Boolean>,
    item: RecommendTravel,
    success: Boolean
) {
    // Same rule as the consent path: state and model change only on success.
    if (success) {
        addedSpot.value = true
        item.addedSpot = true
    }
}

/**
 * Cancelling the first confirmation keeps the bell off without sending any event.
 */
private fun resetAlarmDialogState(addedSpot: MutableState<Boolean>) {
    addedSpot.value = false
}

/**
 * 알림 설정 요청 처리
 * - 이미 구독 중: 구독 해제 요청
 * - 미구독: 알림 설정 확인 팝업 → 확인 시 권한 확인 후 구독 요청
 * 
 * @param addedSpot - 현재 구독 상태
 * @param productInfoClick - 이벤트 전달 Callback
 * @param item - 추천 상품 정보
 * @param index - 추천 상품 인덱스
 * @param showAlertDialog - 알림 설정 확인 팝업 상태
 * @param permissionRequestLauncher - 시스템 권한 요청 런처
 * @param context - 컨텍스트
 * @param showPermissionDialog - 동의 팝업 상태
 * @param splashCheckManager - 수신 설정 값 관리 객체
 * @param requestNotificationPermissionUseCase - 알림 설정 안내 객체
 */
private fun handleAlarmToggleRequest(
    addedSpot: MutableState<Boolean>,
    productInfoClick: (Action) -> Unit,
    item: RecommendTravel,
    index: Int,
    showAlertDialog: MutableState<DialogData?>,
    permissionRequestLauncher: NotificationPermissionLauncher?,
    context: Context,
    showPermissionDialog: MutableState<DialogData?>,
    splashCheckManager: TmsManager,
    requestNotificationPermissionUseCase: NotificationPermissionUseCase
) {
    // 현재 알림이 설정되어 있을 때: 해제 처리
    if (addedSpot.value) {
        // Unsubscribing sends notificationOn = false right away, with no confirmation dialog.
        productInfoClick.invoke(Action.UpdateTravelSpotNotification(
            notificationOn = false,
            item = item,
            index = index,
            setConfig = false,
            callback = { success ->
                if (success) {
                    // The bell stays on if the unsubscribe fails.
                    addedSpot.value = false
                    item.addedSpot = false
                }
            }
        ))
    } else {
        // 알림 미설정 상태: 알림 설정 확인 팝업 표시
        showAlertDialog.value = DialogData(
            title = R.string.alarm_setting_title,
            messageRes = R.string.alarm_setting_message,
            onConfirm = {
                onAlarmButtonClick(
                    permissionRequestLauncher,
                    context,
                    item,
                    index,
                    addedSpot,
                    showPermissionDialog,
                    splashCheckManager,
                    productInfoClick,
                    requestNotificationPermissionUseCase
                )
            },
            onCancel = {
                resetAlarmDialogState(addedSpot)
            }
        )
    }
}
