/*
 * Connects step tracking to a bound foreground PedometerService and relays the service's callbacks
 * to the registered PedometerListener objects. It decides whether tracking is allowed from login,
 * terms agreement, sensor, enabled flag, notifications and activity permission. startPedometer
 * binds or stops the service and launches one long-lived login-state collector: on logout it
 * clears the agreement, and on login it fetches the agreement and then rebinds. The agreement is
 * cached in agreedToTerms and mirrored in preferences. Step totals go to PedometerRepository and
 * analytics on app start, on stop, and when the count crosses a multiple of STEP_SAVE_INTERVAL.
 */
package pedometer.service

import app.di3.PedometerListener
import app.di3.PedometerService2
import app.logging2.AppAnalytics
import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.icu.util.Calendar
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.repository.AuthApi
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.service.PedometerService
import dagger.hilt.android.qualifiers.ApplicationContext
import common.extension.formatCompactDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import repository.PedometerRepository
import app.util.AppPreferences
import app.util.FileLogger

@Singleton
@Suppress("unused", "MemberVisibilityCanBePrivate", "BooleanMethodIsAlwaysInverted")
class PedometerServiceRepository @Inject constructor(@ApplicationContext private val context: Context,
        private val authUserRepository: AuthApi,
        private val pedometerRepository: PedometerRepository,
        private val preference: AppPreferences): PedometerListener.PedometerListenerStub(), ServiceConnection {

    companion object {
        /**
         * Size of a save block: a save happens when the count enters a new block, e.g. 590 to 610
         * moves from block 1 (590/300) to block 2 (610/300).
         */
        const val STEP_SAVE_INTERVAL = 300

        /**
         * Reads the counter once and reports the first valid reading, or null for an invalid
         * reading or after 3000 ms with none. Without a step counter sensor the callback is never
         * called. The callback may run on the sensor thread or on an IO thread.
         */
        fun requestStepCount(context: Context, callback: (Int?) -> Unit) {
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            if (stepSensor != null) {
                // Holds the timeout job so the listener, which is created before the job, can
                // cancel it once a reading arrives.
                val job = Ref.ObjectRef<Job?>()
                val listener = object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent?) {
                        event?.values?.firstOrNull()?.toInt()?.let { steps ->
                            if (steps in 0..<Int.MAX_VALUE) {
                                callback(steps)
                            } else {
                                AppAnalytics.logEvent(
                                    AppAnalytics.AnalyticsEvent.PEDOMETER_STEP,
                                    mapOf(AppAnalytics.ParamKey.STEPS to steps, AppAnalytics.ParamKey.STATE to AppAnalytics.SessionEventType.INVALID.value)
                                )
                                callback(null)
                            }
                        } ?: callback(null)
                        // Unregistering after the first event makes the read one-shot, and
                        // cancelling the job keeps the timeout from also calling back null.
                        sensorManager.unregisterListener(this)
                        job.element?.cancel()
                    }

                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                        // Not used
                    }
                }

                sensorManager.registerListener(listener, stepSensor, SensorManager.SENSOR_DELAY_FASTEST)
                job.element = CoroutineScope(Dispatchers.IO).launch {
                    delay(3000L) // timeout for sensor response
                    callback(null)
                    sensorManager.unregisterListener(listener)
                }
            }
        }
    }

    /**
     * Result sink for the latest bindPedometerService call; notifyAgreementResult clears it after
     * invoking it once.
     */
    private var onResultCallback: ((Boolean) -> Unit)? = null
    /**
     * A null value means the agreement is not known in memory, so hasAgreedToTerms falls back to
     * preferences and requestPedometerAgreement fetches it.
     */
    private var agreedToTerms: Boolean? = null
    private var pedometerService: PedometerService2? = null
    private val listeners = arrayListOf<PedometerListener>()
    private var pedometerAgreementJob: Job? = null
    /**
     * Last total passed to saveSteps; onStepsChanged compares against it to detect an interval
     * crossing.
     */
    private var lastSteps = 0
    /**
     * Login collector started by startPedometer; a non-null value means one is already running.
     */
    private var initJob: Job? = null

    val isNotificationEnabled: Boolean
        get() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * All six conditions must hold, and && short-circuits, so later checks run only when the
     * earlier ones pass.
     */
    val canTrackSteps: Boolean
        get() = authUserRepository.isLoggedIn()
            && hasAgreedToTerms()
            && hasStepSensor
            && isPedometerEnabled()
            && isNotificationEnabled
            && hasActivityPermission

    val hasStepSensor: Boolean
        get() {
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            return sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER).isNotEmpty()
        }

    fun addListener(listener: PedometerListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Unlike unbindPedometerService, this also stops the service and leaves the login collector
     * running.
     */
    fun stopPedometerService() {
        pedometerService?.apply {
            unregisterListener(this@PedometerServiceRepository)
            context.unbindService(this@PedometerServiceRepository)
            pedometerService = null
        }

        context.stopService(Intent(context, PedometerService::class.java))
    }

    fun removeListener(listener: PedometerListener) {
        listeners.remove(listener)
    }

    /**
     * Ends the login collector and drops the binding without stopping the service.
     */
    fun unbindPedometerService() {
        initJob?.cancel()
        initJob = null

        pedometerService?.apply {
            unregisterListener(this@PedometerServiceRepository)
            context.unbindService(this@PedometerServiceRepository)
            pedometerService = null
        }
    }

    fun isPedometerEnabled(): Boolean {
        return preference.getBoolean("BOOLEAN_PEDOMETER_ENABLE", true)
    }

    fun hasAgreedToTerms(): Boolean {
        return agreedToTerms ?: preference.getBoolean("BOOLEAN_AGREE_PEDOMETER_TERMS", false)
    }

    /**
     * Returns null when the agreement is already cached; otherwise it returns the fetch in flight,
     * so concurrent callers share one request.
     */
    fun requestPedometerAgreement(): Job? {
        if (agreedToTerms != null) return null
        // LAZY start lets also store the job before the body runs. With an eager start, the body
        // could clear pedometerAgreementJob before that assignment, and the finished job would
        // then stay cached.
        return pedometerAgreementJob ?: CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.LAZY) {
            val isEligible = pedometerRepository.getPedometerAgreement()
            saveAgreedToTerms(isEligible)

            pedometerAgreementJob = null
        }.also {
            pedometerAgreementJob = it
            it.start()
        }
    }

    val hasActivityPermission: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACTIVITY_RECOGNITION
            ) == PackageManager.PERMISSION_GRANTED

    val hasLoggedInUser: Boolean
        get() = AppGlobals.isLoggedIn

    fun startPedometer() {
        // Both the repository login check and AppGlobals.isLoggedIn must be true; otherwise the
        // service is stopped.
        if (canTrackSteps && hasLoggedInUser) {
            bindPedometerService()
        } else {
            stopPedometerService()
        }

        // Keeps a single collector across repeated calls; only unbindPedometerService resets it.
        if (initJob == null) {
            initJob = CoroutineScope(Dispatchers.Default).launch {
                authUserRepository.observeLoginState().collect { loggedIn ->
                    FileLogger.logWarning("login state: $loggedIn")
                    if (!loggedIn) {
                        clearAgreement()
                    } else {
                        // Joining the fetch first lets canTrackSteps in restartIfEligible see the
                        // fetched agreement.
                        requestPedometerAgreement()?.join()

                        restartIfEligible()
                    }
                }
            }
        }
    }

    fun getAgreedToTerms() = agreedToTerms

    override fun onEnabledChanged(enabled: Boolean) {
    }

    fun setAgreedToTerms(value: Boolean?) {
        agreedToTerms = value
    }

    fun setPedometerEnabled(value: Boolean) {
        preference.putBooleanOrRemove("BOOLEAN_PEDOMETER_ENABLE", value)
    }

    /**
     * 걸음 수 측정 안됨을 알림
     */
    fun notifyListenersNotAvailable() {
        listeners.forEach { it.onEnabledChanged(false) }
    }

    /**
     * 가능하면 만보기 서비스 연결
     */
    fun connectIfNeeded() {
        if (pedometerService == null) {
            FileLogger.logWarning("")

            // Without activity permission the counter is not read, and canTrackSteps below is
            // false as well.
            if (hasActivityPermission) {
                // The read is asynchronous, so the bind below may happen before this callback
                // runs.
                requestStepCount(context) { steps ->
                    val todayStr = Calendar.getInstance().formatCompactDate
                    FileLogger.logVerbose("todayStr: $todayStr")

                    // The reboot correction applies only when a reading exists and the stored day
                    // is today.
                    if (steps != null && preference.getString("STR_PEDOMETER_TODAY_DATE") == todayStr) { // not first date
                        val startSteps = preference.getInt("INT_PEDOMETER_TODAY_START_STEPS", 0)
                        val todaySteps = preference.getInt("INT_PEDOMETER_TODAY_STEPS", 0)

                        // 부팅하지 않았다면 걸음수가 startSteps + todaySteps 아래로 내려가지 않음
                        if (steps < (startSteps + todaySteps)) { // 실제 부팅후 초기화됨
                            // With startSteps 50000, todaySteps 4000 and a counter of 120 after
                            // reboot, 120 < 54000 triggers this branch. The start becomes -4000,
                            // and counter minus start gives 120 - (-4000) = 4120.
                            val newStartSteps = -todaySteps

                            preference.putInt("INT_PEDOMETER_TODAY_START_STEPS", newStartSteps)
                            FileLogger.logVerbose("real BOOT_COMPLETED. start step set : $newStartSteps")
                        }
                    }
                }
            }

            if (canTrackSteps) {
                bindPedometerService()
            }
        }
    }

    /**
     * 조건이 만족하면 서비스 재시작
     */
    fun restartIfEligible() {
        FileLogger.logVerbose("")
        if (canTrackSteps) {
            bindPedometerService()
        }
    }

    /**
     * Forgets the agreement in memory and in preferences, so the next login fetches it again, then
     * stops the service.
     */
    fun clearAgreement() {
        FileLogger.logVerbose("")

        agreedToTerms = null

        saveAgreedToTerms(null)
        stopPedometerService()
    }

    fun onAppStart() {
        saveSteps(state = AppAnalytics.SessionEventType.APP_START)
    }

    /**
     * A null steps value takes the total from the bound service, or 0 when unbound. lastSteps is
     * set before the upload coroutine launches, so interval checks see it immediately. The call
     * does nothing when tracking is not allowed.
     */
    fun saveSteps(steps: Int? = null, state: AppAnalytics.SessionEventType) {
        if (canTrackSteps) {
            val totalSteps = steps ?: getStepCount()
            this.lastSteps = totalSteps

            CoroutineScope(Dispatchers.Default).launch {
                pedometerRepository.putStep(totalSteps, state)

                AppAnalytics.logEvent(
                    AppAnalytics.AnalyticsEvent.PEDOMETER_STEP,
                    mapOf(AppAnalytics.ParamKey.STEPS to totalSteps, AppAnalytics.ParamKey.STATE to state.value)
                )
            }
        }
    }

    fun getStepCount(): Int = pedometerService?.getStepCount() ?: 0

    /**
     * Delivers the bind result at most once per bindPedometerService call.
     */
    fun notifyAgreementResult(isAgreed: Boolean) {
        onResultCallback?.invoke(isAgreed)
        onResultCallback = null
    }

    fun bindPedometerService(
            onResult: (Boolean) -> Unit = {}
    ) {
        // Replaces any earlier pending callback, which is then never invoked.
        onResultCallback = onResult
        try {
            val intent = Intent(context, PedometerService::class.java)
            // The service is started on every call, even when it is already bound.
            context.startForegroundService(intent)

            if (pedometerService == null) {
                context.bindService(intent, this@PedometerServiceRepository, Context.BIND_AUTO_CREATE)
            } else {
                // Already bound: success is reported now because no new bind is made.
                notifyAgreementResult(true)
            }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            notifyAgreementResult(false)
        }
    }

    fun saveAgreedToTerms(isEligible: Boolean?) {
        agreedToTerms = isEligible
        preference.putBooleanOrRemove("BOOLEAN_AGREE_PEDOMETER_TERMS", isEligible)
    }

    override fun onServiceConnected(
            componentName: ComponentName?,
            iBinder: IBinder?
    ) {
        // as? leaves the field null for a binder of another type.
        pedometerService = iBinder as? PedometerService2
        pedometerService?.registerListener(this)

        notifyAgreementResult(true)
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
        // Only the reference is dropped; a later bindPedometerService call binds again.
        pedometerService = null
    }

    override fun onStarted() {
        listeners.forEach { it.onStarted() }
    }

    /**
     * Listeners receive every change, but a save happens only on a block crossing and never for
     * zero.
     */
    override fun onStepsChanged(steps: Int) {
        listeners.forEach { it.onStepsChanged(steps) }

        if (steps != 0 && lastSteps / STEP_SAVE_INTERVAL != steps / STEP_SAVE_INTERVAL) {
            saveSteps(steps, state = AppAnalytics.SessionEventType.APP_INTERVAL)
        }
    }

    fun onStop() {
        saveSteps(state = AppAnalytics.SessionEventType.APP_STOP)
    }
}
