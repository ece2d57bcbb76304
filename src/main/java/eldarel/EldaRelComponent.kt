/*
 * Runs a three-step consent flow in Compose. First comes a notification permission check, then a
 * service push agreement dialog, then a marketing push dialog, and finally a summary alert.
 * EldaRelComponent keeps every flag in remembered MutableState values, and each dialog is visible
 * only while its own flag is true. Each answer handler clears its own flag and sets the next one,
 * so the steps can only run in that order. The first answer goes to setConfigOnlyNotiFlag and
 * pushAgreed, the second to serviceAgreed, and the summary's button calls onResult.
 */
package eldarel

import androidx.compose.runtime.LaunchedEffect

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import app.refresh.doubleButtonDialogWithState
import app.refresh.singleButtonDialogWithState
import app.security.NotificationPermissionLauncher
import app.security.rememberPermissionLauncher
import app.security.NotificationPermissionUseCase
import com.cylevo.dotcom.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Passes the call straight through; the summary button uses it to reach onResult.
 */
fun invokeAction(action: () -> Unit) {
    action()
}

/**
 * Both launcher outcomes set the same flag to true, so the service dialog opens whether the
 * permission is granted or denied.
 */
fun setPermissionRequested(flag: MutableState<Boolean>) {
    flag.value = true
}

fun setPermissionDismissed(flag: MutableState<Boolean>) {
    flag.value = true
}

@Composable
@SuppressLint("StringFormatMatches")
fun allResultAlert(
    firstResult: MutableState<Boolean>,
    secondResult: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
    onConfirm: () -> Unit,
) {
    // firstResult is the answer to the service push dialog and secondResult the answer to the
    // marketing dialog. For example, confirm then cancel gives result_agreed then result_declined.
    val firstStatus = convertResult(firstResult.value)
    val secondStatus = convertResult(secondResult.value)
    // HH is the 0–23 hour field, so 00:30 shows as 00시. The time is read each time this composes,
    // not when the user answered.
    val currentDateTime = SimpleDateFormat("yyyy년 MM월 dd일 HH시", Locale.KOREA).format(Date())

    // The three values fill all_result_message's format arguments in this order: first answer,
    // second answer, timestamp.
    val message = stringResource(
        R.string.all_result_message,
        if(firstStatus.isEmpty()) "" else firstStatus,
        if(secondStatus.isEmpty()) "" else secondStatus,
        if(currentDateTime.isEmpty()) "" else currentDateTime
    )
    // Visibility follows showDialog, and onConfirm is handed over unchanged, so this function
    // never resets the flag itself.
    singleButtonDialogWithState(
        showState = showDialog,
        title = stringResource(R.string.alert_title),
        desc = message,
        singleButtonAction = onConfirm
    )
}

@Composable
fun convertResult(isSuccess: Boolean): String {
    // Reads its label from resources, which is why it has to be called during composition.
    return if (isSuccess) stringResource(R.string.result_agreed) else stringResource(R.string.result_declined)
}

@Composable
fun showPushMarketingAlert(
    showAlert: MutableState<Boolean>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val title = stringResource(R.string.alert_title)
    val leftButtonText = stringResource(R.string.button_left)
    val rightButtonText = stringResource(R.string.button_right)
    val desc = stringResource(R.string.push_marketing_message)
    // The left button label is wired to confirm and the right one to cancel.
    doubleButtonDialogWithState(
        showState = showAlert,
        title = title,
        message = desc,
        confirmText = leftButtonText,
        cancelText = rightButtonText,
        onConfirm = { invokePushConfirm(onConfirm) },
        onCancel = { invokePushDismiss(onDismiss) }
    )
}

fun invokePushConfirm(action: () -> Unit) {
    action()
}

fun invokePushDismiss(action: () -> Unit) {
    action()
}

@Composable
fun showServicePushAgreementAlert(
    showAlert: MutableState<Boolean>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val title = stringResource(R.string.alert_title)
    val leftButtonText = stringResource(R.string.button_left)
    val rightButtonText = stringResource(R.string.button_right)
    val desc = stringResource(R.string.service_push_agreement_message)
    // This is step one; its callbacks from EldaRelComponent hand over to the marketing dialog.
    doubleButtonDialogWithState(
        showState = showAlert,
        title = title,
        message = desc,
        confirmText = leftButtonText,
        cancelText = rightButtonText,
        onConfirm = { invokeServiceConfirm(onConfirm) },
        onCancel = { invokeServiceDismiss(onDismiss) }
    )
}

fun invokeServiceConfirm(action: () -> Unit) {
    action()
}

fun invokeServiceDismiss(action: () -> Unit) {
    action()
}

@Composable
fun EldaRelComponent(
    setConfigOnlyNotiFlag: (Boolean) -> Unit,
    onResult: () -> Unit,
) {
    val context = LocalContext.current

    //사용자가 서비스, 푸시알림 수신 여부를 설정해야 하는지 물어보는 Alert 실행 여부
    val showServiceAlert = remember { mutableStateOf(false) }
    // All flags start false, so no dialog shows until the permission step sets showServiceAlert.
    val showPushAlert = remember { mutableStateOf(false) }
    val showAllResultAlert = remember { mutableStateOf(false) }
    //사용자가 서비스, 푸시알림 수신 여부를 설정한 결과값
    val pushAgreed = remember { mutableStateOf(false) }
    val serviceAgreed = remember { mutableStateOf(false) }
    // The launcher exists only on API 33 and up. Below that it is null and the check falls back to
    // NotificationManagerCompat. SDK_INT is fixed for a device, so the composable calls made here
    // stay the same across recompositions.
    val notificationPermissionLauncher: NotificationPermissionLauncher? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            rememberPermissionLauncher(
                type = NotificationPermissionLauncher.PermissionType.POST_NOTIFICATION,
                onGranted = { setPermissionRequested(showServiceAlert) },
                onDenied = { setPermissionDismissed(showServiceAlert) }
            )
        } else {
            null
        }

    // A new use case is built on every recomposition, but the LaunchedEffect below keeps the one
    // captured in the first composition. Both of its callbacks set showServiceAlert to true.
    val useCase = NotificationPermissionUseCase(
        rationaleTitleRes = R.string.alert_title,
        rationaleDescRes = R.string.notification_permission_description,
        onGranted = { markPushFlagShown(showServiceAlert) },
        onDenied = { markServiceFlagShown(showServiceAlert) }
    ).build()

    // Keyed on Unit, so the permission step runs once when the component enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        requestNotificationPermission(
            notificationPermissionLauncher,
            context,
            showServiceAlert,
            useCase
        )
    }

    showServicePushAgreementAlert(
        showServiceAlert,
        onConfirm = { onPushAgreed(setConfigOnlyNotiFlag, pushAgreed, showServiceAlert, showPushAlert) },
        onDismiss = { onPushDeclined(setConfigOnlyNotiFlag, pushAgreed, showServiceAlert, showPushAlert) }
    )
    showPushMarketingAlert(
        showPushAlert,
        onConfirm = { onServiceAgreed(serviceAgreed, showPushAlert, showAllResultAlert) },
        onDismiss = { onServiceDeclined(serviceAgreed, showPushAlert, showAllResultAlert) }
    )
    allResultAlert(
        pushAgreed,
        serviceAgreed,
        showAllResultAlert,
        onConfirm = { invokeAction(onResult) }
    )

}

/**
 * Despite the different names, both helpers set the given flag to true, and EldaRelComponent
 * passes showServiceAlert to each.
 */
fun markPushFlagShown(flag: MutableState<Boolean>) {
    flag.value = true
}

fun markServiceFlagShown(flag: MutableState<Boolean>) {
    flag.value = true
}

fun requestNotificationPermission(
    notificationPermissionLauncher: NotificationPermissionLauncher?,
    context: Context,
    showServiceAlert: MutableState<Boolean>,
    useCase: NotificationPermissionUseCase,
) {
    if (notificationPermissionLauncher != null) {
        // The service dialog opens later, from the launcher's onGranted or onDenied, not from this
        // line.
        notificationPermissionLauncher.launch()
    } else {
        // 런처가 없으면 알림 허용 상태를 직접 확인한다
        val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if(areNotificationsEnabled) {
            // Notifications are already on, so the flow skips straight to the service dialog.
            showServiceAlert.value = true
        }
        else {
            // Reached only below API 33 with notifications off. The dialog now waits for the use
            // case to call onGranted or onDenied.
            useCase.checkNotificationState(context)
        }
    }
}

fun onPushAgreed(
    setConfigOnlyNotiFlag: (Boolean) -> Unit,
    pushAgreed: MutableState<Boolean>,
    showServiceAlert: MutableState<Boolean>,
    showPushAlert: MutableState<Boolean>
) {
    // Reports the answer outward, records it for the summary, then hides this dialog and shows the
    // marketing one in the same handler.
    setConfigOnlyNotiFlag(true)
    pushAgreed.value = true
    showServiceAlert.value = false
    showPushAlert.value = true
}

fun onPushDeclined(
    setConfigOnlyNotiFlag: (Boolean) -> Unit,
    pushAgreed: MutableState<Boolean>,
    showServiceAlert: MutableState<Boolean>,
    showPushAlert: MutableState<Boolean>
) {
    // Mirrors onPushAgreed with false; a decline still moves on to the marketing dialog.
    setConfigOnlyNotiFlag(false)
    pushAgreed.value = false
    showServiceAlert.value = false
    showPushAlert.value = true
}

fun onServiceAgreed(
    serviceAgreed: MutableState<Boolean>,
    showPushAlert: MutableState<Boolean>,
    showAllResultAlert: MutableState<Boolean>
) {
    // The marketing answer is stored in serviceAgreed, which the summary lists second.
    serviceAgreed.value = true
    showPushAlert.value = false
    showAllResultAlert.value = true
}

fun onServiceDeclined(
    serviceAgreed: MutableState<Boolean>,
    showPushAlert: MutableState<Boolean>,
    showAllResultAlert: MutableState<Boolean>
) {
    // A decline still opens the summary, so the summary is reached on either answer.
    serviceAgreed.value = false
    showPushAlert.value = false
    showAllResultAlert.value = true
}
