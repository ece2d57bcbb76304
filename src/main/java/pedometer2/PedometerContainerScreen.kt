/*
 * Hosts the pedometer's navigation graph and, on top of it, a chain of permission requests. The
 * container keeps the terms-agreed flag in local state. That flag picks the start route, and once
 * it is true the container registers the view model's listener and calls onPermission, with
 * unregisterListener on dispose. Agreeing on the terms screen runs isUsedHK and, on success, flips
 * the flag, calls setMonitoring and replaces the terms route with the home. While loadComplete is
 * false, PermissionCheckScreen asks for activity recognition and notification permission according
 * to the API level.
 */
package pedometer2

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.net.toUri
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.home2.PedometerMainViewModel
import app.security.NotificationPermissionLauncher
import app.security.rememberPermissionLauncher
import app.security.NotificationPermissionUseCase
import app.util.AppUtils
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ResourceIds
import kotlinx.coroutines.launch
import pelsatra.rememberAdView

@Composable
fun PedometerContainerScreen(navController: NavHostController, termsAgreed: Boolean, pedometerMainViewModel: PedometerMainViewModel, finishFragment
: () -> Unit
) {

    // remember has no key, so only the first composition's termsAgreed is used; after that only
    // onAgree changes the flag, and only to true.
    val termsAgreedState = remember {
        mutableStateOf(termsAgreed)
    }

    // The scope belongs to this composition, so an onAgree coroutine still waiting on isUsedHK is
    // cancelled if the container leaves composition.
    val scope = rememberCoroutineScope()
    // The home's ad view is kept for the pedometer: the home route forgets what it remembers when another route covers it.
    val adView = rememberAdView(stringResource(R.string.pedometer_ad_placement_code))


    val duration = 250
    // The offset lambda returns the full width, so an entering screen starts one screen-width to
    // the right; transitionOut uses it as the target, so a leaving screen moves off to the right.
    val transitionIn = slideInHorizontally(tween(durationMillis = duration)) {
            width -> width
    }

    val transitionOut = slideOutHorizontally(tween(durationMillis = duration)) {
            width -> width
    }

    // The same slide, but it starts after a 250 ms delay, once an entering slide of the same 250
    // ms length has finished.
    val transitionOutForDetail = slideOutHorizontally(tween(durationMillis = duration, delayMillis = duration)) {
            width -> width
    }

    // This effect is keyed on the agreement flag: once the terms are agreed, the screen listens to
    // the step service while it is shown, and stops listening when it leaves composition.
    DisposableEffect(termsAgreedState.value) {

        // When the key turns from false to true, the earlier effect's onDispose runs first, so
        // unregisterListener is called before registerListener. With a false key nothing is
        // registered, yet dispose still calls unregisterListener.
        if (termsAgreedState.value) {
            pedometerMainViewModel.registerListener()
            pedometerMainViewModel.onPermission()
        }

        onDispose {
            pedometerMainViewModel.unregisterListener()
        }

    }

    val startScreenRoute = if(termsAgreedState.value)
        "PedometerMainHome"
    else
        "PedometerTermsOfServiceView"

    // The host-level transitions are None; a route that sets no transition of its own shows none.
    NavHost(navController = navController, startDestination = startScreenRoute,
        enterTransition = {
            EnterTransition.None
        },
        exitTransition = {
            ExitTransition.None
        },
        popEnterTransition = {
            EnterTransition.None
        },
        popExitTransition = {
            ExitTransition.None
        }) {
        // Terms and home slide in and out when navigated forward, but appear and disappear without
        // animation when popped.
        composable("PedometerTermsOfServiceView",
            enterTransition = {
                transitionIn
            },
            exitTransition = {
                transitionOut
            },
            popEnterTransition = {
                EnterTransition.None
            },
            popExitTransition = {
                ExitTransition.None
            }) {

            PedometerTermsOfServiceView(
                navController,
                onAgree = {
                    scope.launch {
                        // isUsedHK suspends; when it returns false, nothing else happens and the
                        // member stays on the terms screen.
                        val ok = pedometerMainViewModel.isUsedHK()
                        if (ok) {
                            // Turning the flag true re-keys the DisposableEffect above, which
                            // registers the listener and calls onPermission; setMonitoring then
                            // receives true.
                            termsAgreedState.value = true
                            pedometerMainViewModel.setMonitoring(termsAgreedState.value)

                            navController.navigate("PedometerMainHome") {
                                // Inclusive removes the terms route itself from the back stack, so
                                // Back from the home does not return to the terms.
                                popUpTo("PedometerTermsOfServiceView") {
                                    inclusive = true
                                }
                            }
                        }
                    }
                },
                finishFragment
            )
        }
        composable("PedometerMainHome",
            enterTransition = {
                transitionIn
            },
            exitTransition = {
                transitionOut
            },
            popEnterTransition = {
                EnterTransition.None
            },
            popExitTransition = {
                ExitTransition.None
            }) {
            PedometerMainHomeView(pedometerMainViewModel, navController, finishFragment, adView)
        }
        // Only enter and exit are given; composable's pop transitions default to them, so popping
        // a detail also slides it right after the 250 ms delay.
        composable("PedometerInvitationReceiverListView",
            enterTransition = {
                transitionIn
            },
            exitTransition = {
                transitionOutForDetail
            }) {
            // One common view draws both lists, told apart only by the route string passed in.
            drawPedometerDetailListCommonView(
                "PedometerInvitationReceiverListView",
                pedometerMainViewModel,
                navController
            )
        }
        composable("PedometerMissionCompleteListView",
            enterTransition = {
                transitionIn
            },
            exitTransition = {
                transitionOutForDetail
            }) {
            drawPedometerDetailListCommonView("PedometerMissionCompleteListView", pedometerMainViewModel, navController)
        }
        composable("PedometerServiceInfoView",
            enterTransition = {
                transitionIn
            },
            exitTransition = {
                transitionOutForDetail
            }) {
            PedometerServiceInfoView(navController, pedometerMainViewModel)
        }
    }

    // The permission screen is composed after the NavHost whenever loadComplete is false, and
    // leaves composition once it turns true.
    val isPermissionGrantedState = pedometerMainViewModel.loadComplete.value

    if (!isPermissionGrantedState) {
        PermissionCheckScreen(pedometerMainViewModel, finishFragment)
    }

}

/**
 * Turns the view model's dialog flags into permission requests. Every grant calls onPermission; a
 * plain denial closes the fragment; a permanent denial sets needPermission, which opens the app's
 * settings page.
 */
@Composable
fun PermissionCheckScreen(pedometerMainViewModel: PedometerMainViewModel, finishFragment: () -> Unit) {

    val context = LocalContext.current

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {

            // Back from the app's settings page: the chain goes on when the permission whose prompt sent the
            // member there (activity recognition once its prompt was shown, else notifications) is now held.
            // Otherwise the fragment closes.
            val granted = if (pedometerMainViewModel.showActivityPermissionDialog) pedometerMainViewModel.hasActivityPermission()
                else AppUtils.isNotificationEnabled(context)
            if(granted) {
                pedometerMainViewModel.onPermission()
            } else {
                finishFragment.invoke()
            }

    }


    // Activity recognition is a runtime permission from API 29 (Q); below that the launcher is
    // null and the ?.launch call further down does nothing.
    val activityRecognitionPermissionUseCase: NotificationPermissionLauncher? = if(Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.Q) rememberPermissionLauncher(NotificationPermissionLauncher.PermissionType.ACTIVITY_RECOGNITION,
                // a grant goes on with the chain: the service binds and the home loads
                onGranted = { pedometerMainViewModel.onPermission() },
                onPermanentDenial = {

                    pedometerMainViewModel.needPermission.value = true

                }, onDenied = finishFragment
            ) else null

    // POST_NOTIFICATIONS exists from API 33 (TIRAMISU), so on older versions this is null.
    val notificationPermissionLauncher: NotificationPermissionLauncher? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            rememberPermissionLauncher(
                type = NotificationPermissionLauncher.PermissionType.POST_NOTIFICATION,
                onGranted = { pedometerMainViewModel.onPermission() },
                onPermanentDenial = {
                    pedometerMainViewModel.needPermission.value = true
                },
                onDenied = finishFragment
            )
        else
            null

    // Built on every composition; only the API 32-and-below branch uses it, checking notification
    // state with these title and message strings instead of a runtime request.
    val notificationPermissionUseCaseBuilder =
        NotificationPermissionUseCase(
            ResourceIds.StringIds.notification_permission_title,
            ResourceIds.StringIds.notification_permission_message,
            onGranted = {
                pedometerMainViewModel.onPermission()
            },
            onDenied = {
                finishFragment.invoke()
            }
        )
            .build()

    if (pedometerMainViewModel.showActivityPermissionDialog) {
        // Runs once when this branch enters composition; if the flag turns false and then true
        // again, the branch re-enters and the request is made again.
        LaunchedEffect(true) {
            activityRecognitionPermissionUseCase?.launch()
        }
    }

    if (pedometerMainViewModel.showNotificationPermissionDialog) {
        LaunchedEffect(true) {
            // The range splits by version: SDK 31 falls in Int.MIN_VALUE..S_V2 (32) and takes the
            // use case, while SDK 34 takes the runtime launcher.
            when (Build.VERSION.SDK_INT) {
                in Int.MIN_VALUE..Build.VERSION_CODES.S_V2 -> {
                    notificationPermissionUseCaseBuilder.checkNotificationState(context)
                }
                else -> {
                    notificationPermissionLauncher?.launch()
                }
            }
            }
        }


    val showDialogState = pedometerMainViewModel.needPermission.value

    // Keyed on needPermission, so this runs whenever it changes; only a true value opens the
    // settings page.
    LaunchedEffect(showDialogState) {
        if (pedometerMainViewModel.needPermission.value) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: scheme points the details page at this app rather than at the settings
            // list.
            val uri: Uri = "package:${context.packageName}".toUri()
            intent.setData(uri)
            // The notification channel id goes along as an extra on the same intent.
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getString(ResourceIds.StringIds.notification_channel_id))
            permissionLauncher.launch(intent)
            // Resetting to false lets a later permanent denial set it true again and re-run this
            // effect; the run caused by false does nothing because of the check above.
            pedometerMainViewModel.needPermission.value = false
        }
    }
}
