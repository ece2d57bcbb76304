/*
 * Routes a request to start the pedometer: a logged-out user is sent to the login page with a
 * redirect back to the pedometer, and a logged-in user goes on to the step-sensor check. Without a
 * step sensor it shows an alert dialog and records an exception. With a sensor it waits on the
 * main dispatcher for any pending terms-agreement request, then posts an EventBus move event that
 * carries the pedometer fragment class and the current agreement flag.
 */
package app.pedometer2

import android.content.Context
import android.net.Uri
import app.auth2.AuthLocalDataSource
import app.logging2.AppCrashlytics
import app.refresh.DialogData
import app.serverconfig.ServerEnvironment
import app.toast.DialogEventHolder
import app.ui.base.PedometerFragment
import app.util.WebUtils
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.qualifiers.ApplicationContext
import event2.HanaEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pedometer.service.PedometerServiceRepository
import org.greenrobot.eventbus.EventBus

@Singleton
class PedometerMoveUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val pedometerServiceRepository: PedometerServiceRepository,
    private val authLocalDataSource: AuthLocalDataSource,
    private val dialogEventHolder: DialogEventHolder,
) {

    fun checkAvailableSensor() {
        if (!pedometerServiceRepository.hasStepSensor) {
            dialogEventHolder.alertDialog.value =
                DialogData(ResourceIds.StringIds.noStepSensorTitle, null, ResourceIds.StringIds.noStepSensorMessage)
            AppCrashlytics.crashlytics.recordException(Throwable("this device doesn't have available sensor"))
        } else {
            // A new main-dispatcher scope is created on each call and nothing cancels it, so the
            // join below suspends rather than blocking the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                // Wait for the terms agreement request when the agreement state is not loaded yet
                if (pedometerServiceRepository.getAgreedToTerms() == null) {
                    // When this returns null there is nothing to wait for, and the move screen
                    // opens at once.
                    val requestAgreementJob = pedometerServiceRepository.requestPedometerAgreement()
                    requestAgreementJob?.join()
                }
                openMoveScreen()
            }
        }
    }

    private fun openMoveScreen() {
        EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).also {
            it.putAny("FRAGMENT", PedometerFragment::class.java)
            it.putString("STR_AFFINITY", "pedometer")
            // The flag is read when the event is posted, after any wait above, so it reflects the
            // agreement request once that has finished.
            it.putBoolean("TERMS_OF_SERVICE_AGREED", pedometerServiceRepository.hasAgreedToTerms())
        })
    }

    fun startPedometer() {
        if (authLocalDataSource.isLoggedIn()) {
            checkAvailableSensor()
        } else {
            // The login URL gets a "redirectNative" parameter that points back to the pedometer,
            // so the user can return there after signing in.
            val uriBuilder = Uri.parse(ServerEnvironment.LOGIN.url).buildUpon()
            uriBuilder.appendQueryParameter(
                "redirectNative",
                WebUtils.buildDcrShowUri("pedometer")
            )
            HanaEvent.moveToUrl(uriBuilder.toString())
        }
    }

}
