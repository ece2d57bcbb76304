package app.security

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import app.auth3.ResponseAuth
import app.compose.extension.advancedClickable
import app.di.AuthModule
import app.openchat4.Helper
import app.refresh.DialogData
import app.refresh.ButtonTextColor
import app.refresh.doubleButtonDialogComponent
import app.serverconfig.ServerEnvironment
import app.util.AppTypography
import app.util.FileLogger
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds
import common.extension.toSp
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * Drives a location-permission flow from Compose. Init must be composed first, because it fills
 * the lateinit context, permission state and launchers that every other method reads.
 * requestPermission then starts the chain. Results leave through onResult(permissionGranted,
 * locationEnabled) or onCancel(locationEnabled); when a callback is null, that outcome is dropped.
 * requireGps only decides whether logged-in members see the terms dialog first.
 */
@OptIn(ExperimentalPermissionsApi::class)
class LocationPermissionUseCase(
    private val requireGps: Boolean = true,
    private val onResult: ((isPermissionGranted: Boolean, isLocationEnabled: Boolean) -> Unit)? = null,
    private val onCancel: ((isLocationEnabled: Boolean) -> Unit)? = null,
) {
    /**
     * Set from LocalContext in Init. Reading it before Init has run throws
     * UninitializedPropertyAccessException, and so does every method that uses it.
     */
    private lateinit var context: Context

    /**
     * Built from a list holding only ACCESS_FINE_LOCATION, so allPermissionsGranted here means
     * that single permission.
     */
    private lateinit var permissionState: MultiplePermissionsState
    /**
     * Opens this app's system settings page. Its result handler rechecks the permissions itself
     * instead of reading the ActivityResult.
     */
    private lateinit var settingLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
    /**
     * Launches the Play services resolution dialog that asks the user to switch location on; its
     * result is handled in onGpsResult.
     */
    private lateinit var gpsLocationLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>

    /**
     * Optional title and message for the explanation dialog in showRationaleDialog.
     * requestPermission overwrites both on every call, so a call without arguments clears the
     * values from an earlier call.
     */
    @StringRes var titleResId: Int? = null
    @StringRes var messageResId: Int? = null

    private fun isPermissionGranted(): Boolean {
        return permissionState.allPermissionsGranted
    }

    /**
     * Clears the current dialog before leaving for settings, so it is not still shown when the
     * user comes back. The outcome arrives later through onFineLocationResult.
     */
    private fun openAppSettings() {
        dialogState.value = null
        // The "package:" URI points the details screen at this app itself.
        val uri = Uri.parse("package:${context.packageName}")
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)

        settingLauncher.launch(intent)
    }

    /**
     * Reports false as the location flag without reading the device setting.
     */
    private fun onSettingsDismiss() {
        onCancel?.invoke(false)
    }

    /**
     * Used as the cancel action of the explanation dialog; like onSettingsDismiss, it passes false
     * without reading the location setting.
     */
    private fun onDialogDismiss() {
        onCancel?.invoke(false)
    }

    /**
     * Confirming the explanation dialog hides it and moves on to the actual permission step.
     */
    private fun onDialogConfirm() {
        dialogState.value = null
        showPermissionDialog()
    }

    private fun onLocationSettingsSuccess(response: LocationSettingsResponse) {
    }

    /**
     * Only a ResolvableApiException carries a resolution that can be shown to the user. For any
     * other failure, neither callback is invoked.
     */
    private fun onLocationSettingsFailure(exception: Exception) {
        if (exception is ResolvableApiException) {
            try {
                val intentSenderRequest = IntentSenderRequest
                    .Builder(exception.resolution)
                    .build()
                gpsLocationLauncher.launch(intentSenderRequest)
            } catch (sendEx: IntentSender.SendIntentException) {
                FileLogger.logInfo(sendEx.message.toString())
            }
        }
    }

    /**
     * The ActivityResult is not read; the location switch is checked again instead. If location is
     * now on, the flow continues to the explanation or permission step; otherwise it ends with
     * onCancel(false).
     */
    private fun onGpsResult(it: ActivityResult) {
        if (isLocationEnabled())
                showRationaleDialog()
        else
            onCancel?.invoke(false)
    }

    /**
     * Read by LocationTermDialog on each composition. requestPermission sets it to true, and
     * either dialog button sets it back to false.
     */
    var showTermDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Passed to doubleButtonDialogComponent in Init. This class assigns a DialogData to request a
     * dialog and sets it back to null before leaving that dialog.
     */
    val dialogState: MutableState<DialogData?> = mutableStateOf(null)
    /** 최초 권한요청 결과로 onPermissionsResult가 실행 된다. */
    private fun onPermissionsResult(permissionResult: Map<String, Boolean>) {
        // Granted only if every value is true; for example {ACCESS_FINE_LOCATION=true} reaches
        // onResult, and {ACCESS_FINE_LOCATION=false} reaches onCancel. An empty map counts as
        // granted, because all() on no elements is true.
        val isGranted = permissionResult.values.all { it }
        if (!isGranted)
            onCancel?.invoke(false)
        else
            onResult?.invoke(true, false)
    }
    /** 사용자가 설정에서 나왔을 경우 onFineLocationResult 실행 된다. */
    private fun onFineLocationResult(
        permissions: List<String>,
        it: ActivityResult,
    ) {
        // Returning from settings gives no permission result, so each permission is checked again
        // through ContextCompat. The first one still missing ends the flow with onCancel(true) and
        // returns. onResult(true, true) is reached only when every permission is granted.
        for(permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                onCancel?.invoke(true)
                return
            }
        }
        onResult?.invoke(true, true)
    }

    /**
     * Entry point, to be called after Init. It stores the dialog texts and refreshes the member
     * state for logged-in users. It then either shows the terms dialog or goes straight to the
     * location check.
     */
    suspend fun requestPermission(
        @StringRes titleRes: Int? = null
        , @StringRes messageRes: Int? = null
    ) {
        titleResId = titleRes
        messageResId = messageRes
        val authModule = EntryPointAccessors.fromApplication(
            context.applicationContext,
            AuthModule::class.java
        )
        if (authModule.provideAuthApi().isLoggedIn() == true)
            authModule.chatUserStateApi.refreshMyMember()

        // The terms dialog appears only when requireGps is set and the user is logged in and not a
        // guest. For example, a guest or a logged-out user skips it and goes directly to
        // checkLocationAndProceed.
        if (requireGps && authModule.provideAuthApi().isLoggedIn() == true && authModule.provideAuthApi().isGuest() == false)
            showTermDialog.value = true
        else
            checkLocationAndProceed()
    }

    /**
     * The device location switch is checked before the permission. When it is off, control comes
     * back later through onGpsResult, not through this method.
     */
    private fun checkLocationAndProceed() {
        if (!isLocationEnabled())
            requestLocationSettings()
        else
            showRationaleDialog()
    }

    private fun showPermissionDialog() {
        // The order of the branches matters. An existing grant ends the flow at once with
        // onResult(true, true). If shouldShowRationale is set because the user denied before, a
        // dialog offers the app settings page. Otherwise the system prompt is shown.
        when {
            permissionState.allPermissionsGranted -> {
                onResult?.invoke(true, true)
            }

            permissionState.shouldShowRationale -> {
                dialogState.value = DialogData(
                    title = StringIds.location_permission_title,
                    messageRes = StringIds.location_permission_settings_message,
                    confirmText = StringIds.location_permission_settings_button,
                    onConfirm = {
                        openAppSettings()
                    },
                    onCancel = {
                        onSettingsDismiss()
                    }
                )
            }

            else -> {
                // This call is asynchronous; the answer comes to onPermissionsResult through the
                // callback registered in Init.
                permissionState.launchMultiplePermissionRequest()
            }
        }
    }

    private fun showRationaleDialog() {
        // The explanation dialog appears only when the permission is missing and a message was
        // given; its title falls back to the default. With messageResId null, or with the
        // permission already granted, the flow goes straight to showPermissionDialog.
        when {
            !permissionState.allPermissionsGranted && messageResId != null -> {
                dialogState.value = DialogData(
                    title = titleResId ?: StringIds.location_permission_title
                    , messageRes = messageResId
                    , onConfirm = {
                        onDialogConfirm()
                    }
                    , onCancel = {
                        onDialogDismiss()
                    }
                )

            }

            else -> {
                // `shouldShowRationale` 처리
                showPermissionDialog()
            }
        }
    }

    private fun requestLocationSettings() {
        // 10_000L is the interval in milliseconds. The request only describes the needed settings
        // to checkLocationSettings; this code asks for no location updates.
        val locationRequest = LocationRequest.Builder(10_000L).build()
        val settingsRequestBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val settingsClient = LocationServices.getSettingsClient(context)
        val task = settingsClient.checkLocationSettings(settingsRequestBuilder.build())

        // Task listeners added without an executor run on the main thread, so the launcher and
        // dialog state can be touched from them.
        task.addOnSuccessListener { response -> onLocationSettingsSuccess(response) }

        task.addOnFailureListener { exception -> onLocationSettingsFailure(exception) }
    }

    @Composable
    fun Init() {
        // Reassigned on each recomposition. The remember* calls return the same launchers and
        // state across recompositions, and they can only be registered during composition, so
        // nothing here can be created lazily at click time.
        context = LocalContext.current
        val permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        gpsLocationLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartIntentSenderForResult()
        ) { onGpsResult(it) }

        permissionState =
            rememberMultiplePermissionsState(permissions = permissions) { permissionResult -> onPermissionsResult(permissionResult) }

        settingLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) {
            // The same permissions list used for the permission state is rechecked when the user
            // returns from settings.
            onFineLocationResult(permissions, it)
        }
        // Both dialogs are composed here, so they can only appear while Init remains in the
        // composition.
        LocationTermDialog(showTermDialog)
        doubleButtonDialogComponent(dialogState)
    }

    @Composable
    private fun LocationTermDialog(
        showTermDialog: MutableState<Boolean>
    ) {
        // Scope for the button handlers below. rememberCoroutineScope cancels it when this
        // composable leaves the composition.
        val scope = rememberCoroutineScope()
        if (showTermDialog.value) {
            // With back press and outside taps disabled, the dialog normally closes only through
            // its two buttons, and each of them clears showTermDialog itself.
            Dialog(
                onDismissRequest = {
                    showTermDialog.value = false
                },
                properties = DialogProperties(
                    dismissOnBackPress = false, // 시스템 Back 키 클릭 시 닫힘 비활성화
                    dismissOnClickOutside = false, // 다이얼로그 바깥 터치로 닫힘 비활성화
                    usePlatformDefaultWidth = false
                )
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .clip(RoundedCornerShape(15.dp))
                        .background(color = Color.White)
                        .fillMaxWidth()
                ) {
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 26.dp, vertical = 32.dp)) {
                        Text(
                            text = stringResource(StringIds.location_term_title)
                            , fontFamily = AppTypography.primaryFontFamily()
                            , fontSize = 19.toSp
                            , letterSpacing = (-0.02).toSp
                            , color = colorResource(ColorIds.location_term_title_text)
                        )

                        Text(
                            text = stringResource(StringIds.location_term_message)
                            , modifier = Modifier
                                .padding(top = 12.dp)
                            , fontFamily = AppTypography.secondaryFontFamily()
                            , fontSize = 14.toSp
                            , lineHeight = 19.toSp
                            , letterSpacing = (-0.02).toSp
                            , color = colorResource(ColorIds.location_term_message_text)
                        )

                        // Tapping the detail text passes a web address built from
                        // ServerEnvironment.WEB and a notification icon to
                        // Helper.showNotification.
                        Text(
                            text = stringResource(StringIds.location_term_detail)
                            , modifier = Modifier
                                .padding(top = 16.dp)
                                .clickable {
                                    Helper.showNotification(
                                        context,
                                        ServerEnvironment.WEB.url + "/els/prv/CHPC0PRV0004M100?selected=2",
                                        DrawableIds.notification_icon
                                    )
                                }
                            , fontFamily = AppTypography.secondaryFontFamily()
                            , fontSize = 13.toSp
                            , lineHeight = 19.toSp
                            , textDecoration = TextDecoration.Underline
                            , letterSpacing = (-0.02).toSp
                            , color = colorResource(ColorIds.location_term_detail_text)
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(colorResource(id = ColorIds.location_term_divider))
                    )
                    Row(
                        modifier = Modifier
                            .height(60.dp)
                        ,
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        // Disagree button: it hides the dialog first, then records a refusal for
                        // agreement code L01 and ends with onCancel(false) without asking the
                        // system for any permission.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .advancedClickable {
                                    scope.launch {
                                        showTermDialog.value = false
                                        val authModule = EntryPointAccessors.fromApplication(
                                            context.applicationContext,
                                            AuthModule::class.java
                                        )
                                        authModule.chatUserStateApi.postAgreement(
                                            ResponseAuth.AuthCode.L01.toString(),
                                            false
                                        )
                                        onCancel?.invoke(false)
                                    }
                                }
                            , contentAlignment = Alignment.Center
                        ){
                            Text(
                                text = stringResource(StringIds.location_term_disagree),
                                modifier = Modifier
                                    .padding(horizontal = 10.dp)
                                , fontFamily = AppTypography.primaryFontFamily()
                                , fontSize = 15.toSp
                                , letterSpacing = (-0.02).toSp
                                , maxLines = 1
                                , color = colorResource(ButtonTextColor.colorOf(ButtonTextColor.BLACK))
                            )
                        }
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                                .background(colorResource(id = ColorIds.location_term_divider))
                        )
                        // Agree button: it records consent for code L01, then continues into
                        // checkLocationAndProceed, the same path that users who skip the terms
                        // take.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .advancedClickable {
                                    scope.launch {
                                        showTermDialog.value = false
                                        val chatUserStateApi = EntryPointAccessors.fromApplication(
                                            context.applicationContext,
                                            AuthModule::class.java
                                        ).chatUserStateApi
                                        chatUserStateApi.postAgreement(
                                            ResponseAuth.AuthCode.L01.toString(),
                                            true
                                        )
                                        // The member state is refreshed only after the agreement
                                        // has been posted, and before the location check begins.
                                        chatUserStateApi.refreshMyMember()
                                        checkLocationAndProceed()
                                    }
                                }
                            , contentAlignment = Alignment.Center
                        ){
                            Text(
                                text = stringResource(StringIds.location_term_agree),
                                modifier = Modifier
                                    .padding(horizontal = 10.dp)
                                , fontFamily = AppTypography.primaryFontFamily()
                                , fontSize = 15.toSp
                                , letterSpacing = (-0.02).toSp
                                , maxLines = 1
                                , color = colorResource(ColorIds.location_term_agree_text)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The safe cast means a missing location service reads as location disabled (false).
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isLocationEnabled ?: false
    }

    /** True while location can't be used without going through requestPermission (see isLocationUsable). */
    fun shouldRequestPermission(): Boolean = !isLocationUsable()

    /**
     * True only when all three conditions hold: device location is on, the user is logged out or a
     * guest, and the permission is granted. For example, a logged-in member with location on and
     * the permission granted gets false, so shouldRequestPermission returns true for that member.
     */
    private fun isLocationUsable(): Boolean {
        val authModule = EntryPointAccessors.fromApplication(
            context.applicationContext,
            AuthModule::class.java
        )
        return isLocationEnabled() &&
                ((authModule.provideAuthApi().isLoggedIn() == false) || (authModule.provideAuthApi().isGuest() == true)) &&
                permissionState.allPermissionsGranted
        
    }
}
