/*
 * Builds the report form and runs its submit flow. The user picks one reason from a radio list and
 * types an optional description capped at maxInputLength characters. The warnings shown depend on
 * the view model's report type. The report button copies the chosen reason and description into
 * the view model and asks for confirmation. Confirming checks the network and then calls
 * requestReport, whose callbacks fill a dialog slot. The dialog slots are
 * MutableState<DialogData?> holders created in reportScreen and handed down to the helper
 * functions that write them. A full-screen loading overlay follows the view model's submitting
 * flag.
 */
package app.chatroom

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.constant.OpenChatConstants.ReportReason
import app.constant.OpenChatConstants.ReportType
import app.chatroom2.ReportViewModel
import app.refresh.doubleButtonDialogComponent
import app.refresh.DialogData
import app.refresh.singleButtonDialogComponent
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarSpec
import app.openchat4.Helper
import app.compose.extension.customClickable
import app.compose.extension.noRippleClickable
import app.compose.extension.ImePaddingCompatModifier.imePaddingCompat as safeImePadding
import app.compose.extension.visible
import theme.AppFontFamily
import app.textunit.fixedLetterSpacing as nonScaledLetterSpacing
import app.util.nonScaledSp
import openchat.common.OpenChatBottomButton as OpenChatButton

// 신고 사유 최대 입력 길이
const val maxInputLength = 500



/**
 * A controlled text field that drops any edit making the text longer than maxLength. The edit is
 * not truncated: onChanged is simply not called, so the field keeps showing inputText. For
 * example, pasting 30 characters into 480 would give 510, so the paste is ignored. The caller must
 * write newText back into the state that feeds inputText, or no typing will appear. Length is
 * passed as newText.length.
 */
@Composable
private fun limitTextField(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    inputText: String,
    maxLength: Int,
    onChanged: (String,Int) -> Unit) {
    val onValueChange = { newText: String ->

        if (newText.length <= maxLength) {
            onChanged(newText,newText.length)
        }
    }

    BasicTextField(
        value = inputText,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle
    )
}

/**
 * When visible, this covers the whole area with a no-op click handler so taps cannot reach the
 * form while a report is submitting. When not visible, it emits nothing.
 */
@Composable
fun loading(visible: Boolean) {

    if (visible) {
        Box(
            Modifier.fillMaxSize().customClickable(showRipple = false, onClick = {}),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}

@Composable
fun reportButton(reportEvent: ()->Unit) {
    OpenChatButton(
        labelRes = R.string.report,
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 20.dp),
        onClick = { reportEvent() }
    )
}

/**
 * reason stores the selected reason's second value from findReasonTexts, not a list index. That
 * value is later passed to context.getString, so it is a string resource id. The first value is
 * the label resource. Only the reason whose value equals reason.value is drawn as checked, so
 * exactly one row is selected at a time.
 */
@Composable
fun reportReasonList(
    reportReasonList: List<ReportReason>,
    reason: MutableState<Int>
) {
    Column(Modifier.fillMaxWidth()) {

        for (i in reportReasonList.indices){
            val selected = ReportReason.findReasonTexts(reportReasonList[i]).second == reason.value
            Row(
                Modifier
                    .selectable(
                        selected = selected,
                        onClick = { reason.value = ReportReason.findReasonTexts(reportReasonList[i]).second },
                    )
                    .fillMaxWidth()
                    .height(48.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onCheckedChange always assigns this row's value instead of toggling it. Tapping
                // a checked button therefore leaves it checked, which gives radio behaviour.
                IconToggleButton(
                    checked = ReportReason.findReasonTexts(reportReasonList[i]).second == reason.value,
                    onCheckedChange = { reason.value = ReportReason.findReasonTexts(reportReasonList[i]).second },
                    modifier = Modifier.size(20.dp)
                ) {
                    Image(
                        painter = painterResource(
                            id = if (ReportReason.findReasonTexts(reportReasonList[i]).second == reason.value) R.drawable.ic_radio_checked else R.drawable.ic_radio_unchecked
                        ),
                        contentDescription = "reason toggle image"
                    )
                }
                // The label area sets the same value as the row and the button, so a tap anywhere
                // on the row selects that reason.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .fillMaxSize()
                        .customClickable(showRipple = false, onClick = { reason.value = ReportReason.findReasonTexts(reportReasonList[i]).second })
                ) {
                    Text(
                        text = stringResource(id = ReportReason.findReasonTexts(reportReasonList[i]).first),
                        color = colorResource(id = R.color.text_primary),
                        fontSize = nonScaledSp(14),
                        fontFamily = AppFontFamily.medium,
                        letterSpacing = nonScaledLetterSpacing(-0.84)
                    )
                }
            }
        }
    }
}

/**
 * The reason code starts as HARMFUL's value, so a reason is always selected. The description
 * starts empty and can be submitted empty. All form and dialog state lives in remember here and is
 * handed down to the child composables and helpers.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun reportScreen(viewModel: ReportViewModel, finish: () -> Unit) {
    // The order of this list sets the order of the rows on screen.
    val reportReasonList = listOf(
        ReportReason.HARMFUL,
        ReportReason.ILLEGAL,
        ReportReason.SCAM,
        ReportReason.OTHERS
    )
    val context = LocalContext.current
    val reportType = viewModel.reportType
    val isLoading = viewModel.submitting

    val reason = remember {
        mutableStateOf("")
    }
    val code = remember {
        mutableIntStateOf(
            ReportReason.findReasonTexts(ReportReason.HARMFUL).second
        )
    } // 신고 유형
    val keyboardController = LocalSoftwareKeyboardController.current
    // Both dialog slots start null. openReportDialog, submitReport and the show helpers assign a
    // DialogData to request a dialog.
    val reportTypeDialogData = remember { mutableStateOf(null as DialogData?)
    }
    val successDialogData = remember { mutableStateOf(null as DialogData?) }

    BaseScreen(
        toolbarSpec = ToolbarSpec(titleId = R.string.report_title, backClick = finish),
    ) {
        // Tapping empty space hides the keyboard. The IME padding lifts the form above the
        // keyboard.
        Column(
            Modifier
                .noRippleClickable(onClick = { keyboardController?.hide() })
                .fillMaxSize()
                .background(colorResource(id = R.color.white))
                .safeImePadding()
        ) {
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                LazyColumn(
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = 26.dp)
                ) {
                    // The whole form sits in a single lazy item, so it scrolls as one block.
                    item {
                        reportReasonList(reportReasonList = reportReasonList, reason = code)
                        divider()
                        writeReason(reasonDescription = reason)
                        caution(reportType.value)
                        // The reason and description are stored in the view model before the
                        // confirm dialog opens, so requestReport runs with the latest values. The
                        // reason is sent as resolved text, not as a resource id.
                        reportButton(reportEvent = {
                            viewModel.setReason(context.getString(code.intValue))
                            viewModel.setReasonDescription(reason.value)
                            openReportDialog(reportTypeDialogData, viewModel, successDialogData, context, finish)
                        })
                    }
                }
            }
        }
        // The dialog components and the loading overlay come after the form, each driven by its
        // own state.
        doubleButtonDialogComponent(reportTypeDialogData)
        singleButtonDialogComponent(successDialogData)
        loading(isLoading.value)
    }

}

/**
 * Shows errorMsg as the message. Confirming calls finish, so a failed report also closes the
 * screen.
 */
fun showErrorDialog(
    errorDialogData: MutableState<DialogData?>,
    finish: () -> Unit,
    errorMsg: String
){
    // 신고error Modal 표시
    errorDialogData.value = DialogData(
        message = errorMsg,
        onConfirm = {finish()}
    )
}

/**
 * Shows only the completion title. Confirming calls finish and leaves the screen.
 */
fun showSuccessDialog(
    successDialogData: MutableState<DialogData?>,
    finish: () -> Unit
){
    // 신고 성공 Modal 표시
    successDialogData.value = DialogData(
        title = R.string.report_complete,
        onConfirm = {finish()}
    )
}

/**
 * The confirmation text uses the message-specific string only when reportType is MESSAGE. Any
 * other type, including null, gets the other string. Only the confirm action leads to
 * submitReport.
 */
private fun openReportDialog(
    reportTypeDialogData: MutableState<DialogData?>,
    viewModel: ReportViewModel,
    successDialogData: MutableState<DialogData?>,
    context: Context,
    finish: () -> Unit
){


    // 신고 사유확인 Modal 표시
    reportTypeDialogData.value = DialogData(
        title = R.string.report_confirm_title,
        messageRes = if (viewModel.reportType.value == ReportType.MESSAGE) R.string.report_confirm_message else R.string.report_confirm_message_other,
        confirmText = R.string.confirm,
        onConfirm = { submitReport(
            successDialogData = successDialogData,
            context = context,
            viewModel = viewModel,
            finish = finish
        ) })

}

/**
 * All results go into successDialogData, which is rendered by the single-button dialog component.
 */
private fun submitReport(
    successDialogData: MutableState<DialogData?>,
    context: Context,
    viewModel: ReportViewModel,
    finish: () -> Unit
){
    // Without a network, only a message dialog is shown and no onConfirm is given. Returning here
    // means requestReport is never called, and the screen does not pass finish to this dialog.
    if(!Helper.isNetworkAvailable()){
        successDialogData.value = DialogData(
            message = context.getString(R.string.network_error_message)
        )
        return
    }

    // onSuccess shows the completion dialog. onError passes its string to showErrorDialog.
    viewModel.requestReport(onSuccess = {
        showSuccessDialog(successDialogData, finish)
    }, onError = {
        showErrorDialog(successDialogData,finish,it)
    })
}

/**
 * reasonLength is a separate counter that starts at 0. It is updated together with
 * reasonDescription in onChanged, so the two match only while this field is the one changing the
 * text.
 */
@Composable
fun writeReason(reasonDescription: MutableState<String>) {
    val reasonLength = remember { mutableIntStateOf(0)}
    Column {
        Text(
            text = stringResource(id = R.string.report_reason_input_title),
            color = colorResource(id = R.color.text_primary),
            fontSize = nonScaledSp(13),
            fontFamily = AppFontFamily.bold,
            letterSpacing = nonScaledLetterSpacing(-0.78)
        )
        Column(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, colorResource(id = R.color.border_gray), RoundedCornerShape(8.dp))
                .background(colorResource(id = R.color.white))
                .padding(horizontal = 20.dp)
                .padding(top = 20.dp, bottom = 16.dp)
        ) {
            limitTextField(
                modifier = Modifier.fillMaxWidth().height(155.dp),
                textStyle = TextStyle.Default.copy(
                    color = colorResource(id = R.color.text_primary),
                    fontSize = nonScaledSp(12),
                    fontFamily = AppFontFamily.regular
                ),
                inputText = reasonDescription.value,
                maxLength = maxInputLength,
                onChanged = { newText , length ->
                    reasonDescription.value = newText
                    reasonLength.value = length
                }
            )
            // Formats the current length into report_reason_length. The counter is aligned to the
            // end of the box.
            Text(
                text = stringResource(id = R.string.report_reason_length, reasonLength.value),
                modifier = Modifier.padding(top = 5.dp).fillMaxWidth(),
                color = colorResource(id = R.color.text_secondary),
                fontSize = nonScaledSp(11),
                fontFamily = AppFontFamily.regular,
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Always shows three warnings: two fixed ones plus one chosen by report type. For MESSAGE the list
 * is caution_1, caution_2 and caution_message. For any other type, including null, the last one is
 * caution_other.
 */
@Composable
fun caution(reportType: ReportType?){
    val contentList : MutableList<Int> = mutableListOf(R.string.report_caution_1, R.string.report_caution_2)

    // 신고유형에 따라 내용 변경
    contentList.add(if (reportType == ReportType.MESSAGE) R.string.report_caution_message else R.string.report_caution_other)

    Column(
        modifier =
        Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(7.dp))
            .background(colorResource(id = R.color.gray_background))
            .padding(
                horizontal = 20.dp,
                vertical = 16.dp
            )
    ) {
        // Only the first warning uses caution_highlight. The rest use caution_text.
        for(i: Int in contentList.indices){
            cautionItem(if(i==0) R.color.caution_highlight else R.color.caution_text ,contentList[i])
        }
    }
}

/**
 * The icon parameter is applied as the text color. The bullet is a 3dp circle that always uses
 * caution_text. The empty Text shares the item text's font size and spacing and sits in the same
 * Box as the bullet.
 */
@Composable
fun cautionItem(@ColorRes icon: Int, @StringRes text: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
    ) {
        Box {
            Text(
                text = "",
                modifier = Modifier.visible(false),
                fontSize = nonScaledSp(12),
                fontFamily = AppFontFamily.regular,
                letterSpacing = nonScaledLetterSpacing(-0.48)
            )
            Spacer(
                modifier = Modifier
                    .size(3.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.caution_text))
            )
        }
        Text(
            text = stringResource(id = text),
            modifier = Modifier.padding(start = 8.dp),
            color = colorResource(id = icon),
            fontSize = nonScaledSp(12),
            fontFamily = AppFontFamily.regular,
            letterSpacing = nonScaledLetterSpacing(-0.48)
        )
    }
}

/**
 * Padding comes before background, so only the 1dp line is colored. The line has 14dp of space
 * above it and 28dp below.
 */
@Composable
fun divider() {
    Spacer(
        modifier = Modifier
            .padding(start = 0.dp, top = 14.dp, end = 0.dp, bottom = 28.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background(colorResource(id = R.color.gray_background))
    )
}
