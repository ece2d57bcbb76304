/*
 * Shows the screen that follows creating an open chat room, choosing a general or an expert layout
 * from roomType, each with a looping Lottie animation above two bottom buttons. On entry the
 * screen passes the room id to the view model and logs the page, and a system back press is routed
 * to closeBtnClick. The copy-link button asks the view model for a share link through a callback
 * and puts it on the clipboard. The success toast depends only on the view model's textCopied
 * state, so nothing in this screen shows it directly. The enter button logs completion with "Y"
 * and then calls the caller's btnEnterRoom.
 */
package app.openchat.create

import common.ui.AppFonts
import app.compose.extension.toAnnotatedString as toStyledText
import app.openchat.create2.CreateRoomLoadingViewModel as CreateChatRoomViewModel
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import app.constant.OpenChatConstants as OpenChatRoom
import event2.HanaToast
import event2.ToastType
import common.extension.toLetterSpacing
import util.toTextSize

//오픈채팅 일반/전문가 로딩화면
@Composable
fun CreateGeneralChatRoomLoadingView(
    viewModel: CreateChatRoomViewModel,
    roomId: Int?,
    closeBtnClick: () -> Unit,
    btnEnterRoom: () -> Unit,
    roomType: OpenChatRoom.RoomType,
    ) {
    // The context is captured during composition because the effect below runs in a coroutine,
    // where stringResource cannot be called; context.getString is used there instead.
    val context = LocalContext.current

    // This replaces the default back behaviour, so leaving the screen by back press is decided
    // entirely by closeBtnClick.
    BackHandler(
        onBack = { closeBtnClick() }
    )

    // Keyed on Unit, so the room id (for the share link) and the page log are set once each time this screen
    // enters composition, not on every recomposition. A null roomId is passed through unchanged.
    LaunchedEffect(Unit) {
        viewModel.roomId = roomId
        viewModel.logLoadOpenChatCreate(roomType)
    }

    // 1. 상태 변화 감지
    val textCopied = viewModel.textCopied.value

    // 2. 상태가 변화했을 때 Toast 메시지 표시
    LaunchedEffect(textCopied) {
        // The effect restarts on every change of textCopied, including a change back to false, so
        // the value is checked here and only a change to true shows the toast. While the value
        // stays true, copying again does not restart the effect and shows no further toast.
        if (viewModel.textCopied.value) {
            HanaToast.show(
                ToastType.SUCCESS,
                message = context.getString(R.string.link_copied),
            )
        }
    }

    //로딩화면
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(R.color.background_primary)),
    ) {

        // Every room type other than GENERAL, not just an expert type, gets the expert layout.
        if (OpenChatRoom.RoomType.GENERAL == roomType) {
            //일반채팅 로딩
            GeneralLoadingContent(viewModel, btnEnterRoom)
        } else {
            //전문가 채팅 로딩
            ExpertLoadingContent(viewModel, btnEnterRoom)
        }

    }

}

//전문가채팅 로딩컨텐츠
@Composable
fun ExpertLoadingContent(
    viewModel: CreateChatRoomViewModel,
    btnEnterRoom: () -> Unit,
) {
    // The asset is loaded from the app's assets folder. Until it is ready the delegate yields null
    // and LottieAnimation draws nothing in its slot, while the layout keeps its place.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.Asset("expert_loading_lottie.json"),
    )

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The 20dp horizontal padding applies to the texts, the animation and both bottom buttons,
        // since all of them are children of this Column.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
        ) {
            Spacer(
                modifier = Modifier.height(46.dp)
            )
            Text(
                text = stringResource(R.string.loading_title).toStyledText(),
                fontSize = 24.toTextSize(),
                fontFamily = AppFonts.titleFamily,
                letterSpacing = (-0.06).toLetterSpacing()
            )

            Spacer(
                modifier = Modifier.height(12.dp)
            )


            // Unlike the general layout's description, this one uses the body font family and an
            // explicit 20 line height.
            Text(
                text = stringResource(R.string.expert_loading_description),
                color = colorResource(R.color.description_text),
                fontSize = 14.toTextSize(),
                fontFamily = AppFonts.bodyFamily,
                letterSpacing = (-0.84).toLetterSpacing(),
                lineHeight = 20.toTextSize()
            )

            // weight(1f) gives the animation all the height left after the texts, the buttons and
            // their spacers. This keeps the buttons at the bottom whatever the screen height, and
            // it only works because the parent is a Column.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                iterations = LottieConstants.IterateForever,
            )

            //바텀버튼
            BottomButtonComponent(
                viewModel = viewModel,
                onEnterClick = btnEnterRoom
            )
        }
    }

}

//일반채팅 로딩컨텐츠
@Composable
fun GeneralLoadingContent(
    viewModel: CreateChatRoomViewModel,
    btnEnterRoom: () -> Unit
) {
    val composition by rememberLottieComposition(
        LottieCompositionSpec.Asset("create_room_lottie.json"),
    )

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The general layout uses 26dp of horizontal padding, while the expert layout uses 20dp,
        // so the button widths differ between the two layouts.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 26.dp),
        )
        {
            Spacer(
                modifier = Modifier.height(46.dp)
            )
            Text(
                text = stringResource(R.string.loading_title).toStyledText(),
                fontSize = 24.toTextSize(),
                fontFamily = AppFonts.titleFamily,
                letterSpacing = (-0.06).toLetterSpacing()
            )

            Spacer(
                modifier = Modifier.height(12.dp)
            )
            // Unlike the expert layout, this description uses the title font family and sets no
            // explicit line height.
            Text(
                text = stringResource(R.string.general_loading_description),
                color = colorResource(R.color.description_text),
                fontSize = 14.toTextSize(),
                fontFamily = AppFonts.titleFamily,
                letterSpacing = (-0.084).toLetterSpacing(),
            )

            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                iterations = LottieConstants.IterateForever,
            )

            //바텀뷰
            BottomButtonComponent(
                viewModel = viewModel,
                onEnterClick = btnEnterRoom
            )
        }

    }

}

//바텀뷰 컴포넌트
@Composable
private fun ColumnScope.BottomButtonComponent(viewModel: CreateChatRoomViewModel, onEnterClick: () -> Unit) {
    // As a ColumnScope extension, this can only be called inside a Column. The copy button, the
    // enter button and their spacers become siblings in the caller's Column, after the weighted
    // animation.
    val context = LocalContext.current

    // This local function closes over the captured context. "link" is only the clip's label, and
    // the link itself is the clip's text.
    fun copyToClipboard(link: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("link", link)
        clipboard.setPrimaryClip(clip)
    }

    // '링크 복사하기' 버튼
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(25.dp))
            .border(
                1.dp,
                colorResource(R.color.button_border),
                RoundedCornerShape(25.dp)
            )
            .clickable {
                // The copy happens only when the callback receives a non-null link; a null result
                // does nothing. No toast is shown from here, because the toast appears only when
                // the view model's textCopied changes.
                viewModel.getOneLinkToShare { link ->
                    link?.let { copyToClipboard(it) }
                }
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is null because the text next to the icon already labels the
        // button for accessibility.
        Icon(
            painter = painterResource(id = R.drawable.ic_link),
            contentDescription = null,
            modifier = Modifier.size(12.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.copy_link),
            color = colorResource(R.color.copy_link_text),
            fontSize = 14.toTextSize(),
            fontFamily = AppFonts.buttonFamily
        )
    }

    // The 12dp gap separates the two buttons. The 60dp spacer at the end keeps the enter button
    // clear of the bottom edge.
    Spacer(Modifier.height(12.dp))
    //오픈채팅 입장하기
    Box {
        // The background is painted with the rounded shape, and clip comes before clickable, so
        // the press ripple stays inside the 25dp corners instead of filling the full rectangle.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(
                    colorResource(R.color.enter_button_background),
                    shape = RoundedCornerShape(25.dp)
                )
                .clip(RoundedCornerShape(25.dp))
                .clickable {
                    // The completion event is logged before onEnterClick. This means it is
                    // recorded even if the callback navigates away and removes this screen from
                    // composition.
                    viewModel.logOpenChatComplete(enterRoom = "Y")
                    onEnterClick()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.enter_open_chat),
                color = colorResource(R.color.background_primary),
                fontSize = 15.toTextSize(),
                fontFamily = AppFonts.buttonFamily

            )
        }
    }
    Spacer(Modifier.height(60.dp))

}
