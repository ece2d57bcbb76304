/*
 * Runs a bound foreground service that turns the device's cumulative step-counter sensor into a
 * daily step total, shows it in an ongoing notification and pushes it to registered listeners. A
 * per-day baseline is kept in preferences under the date key, start-steps key and today-steps key,
 * so the count survives service restarts and counter resets. The sensor listener, the screen/time
 * broadcast receiver and the midnight alarm all share totalSteps, todayStartSteps and todayDate,
 * and each reading or date change flows through updateSteps. onCreate must run before any sensor
 * callback, because it creates the notification channel and registers the listener and receiver
 * that onDestroy later removes.
 */
package com.cylevo.dotcom.service

import app.pedometer.InjectedPedometerService
import app.util.AppPreferences
import app.util.FileLogger
import app.logging2.AppAnalytics
import app.logging2.AppCrashlytics
import app.di3.PedometerListener
import app.di3.PedometerService2
import common.extension.formatCompactDate
import common.extension.formatWithCommas
import com.cylevo.dotcom.R
import com.cylevo.dotcom.receiver.HanaBootCompletedReceiver
import com.cylevo.dotcom.ui.activity.DeeplinkActivity
import pedometer.service.PedometerServiceRepository
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.icu.util.Calendar
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

@AndroidEntryPoint
class PedometerService : InjectedPedometerService() {

    @Inject
    lateinit var preference: AppPreferences

    /**
     * The lazy system-service fields are only resolved on first use, which happens from onCreate
     * onward, after the Service has a base context for getSystemService.
     */
    private val sensorManager by lazy { createSensorManager() }
    private val notificationManager by lazy { createNotificationManager() }
    private val wakeLock by lazy { createWakeLock() }
    /**
     * Steps counted since todayStartSteps; read by the binder, the notification and listeners.
     */
    private var totalSteps = 0
    /**
     * Sensor reading that counts as zero steps today; after a detected counter reset it holds
     * minus the steps already saved, so later readings add on top.
     */
    private var todayStartSteps: Int = 0
    /**
     * Copy-on-write lets binder-thread registration happen while updateSteps iterates on the main
     * thread without a concurrent-modification failure.
     */
    private val listeners = CopyOnWriteArrayList<PedometerListener>()
    private var job: Job? = null
    /**
     * Binder handed to clients by onBind; its calls can arrive on binder threads while the service
     * updates steps on the main thread.
     */
    private var binder = object : PedometerService2.PedometerServiceStub() {
        override fun registerListener(listener: PedometerListener?) {
            listener?.apply {
                // Duplicate registrations are ignored, so one listener never receives each update
                // twice.
                if (listeners.contains(this).not()) {
                    listeners.add(this)
                    // A newly registered listener gets the current total immediately instead of
                    // waiting for the next sensor event.
                    onStepsChanged(totalSteps)
                }
            }
        }

        override fun unregisterListener(listener: PedometerListener?) {
            listeners.remove(listener)
        }

        override fun getStepCount(): Int {
            return totalSteps
        }
    }

    private fun createNotificationManager(): NotificationManager {
        return getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private fun createSensorManager(): SensorManager {
        return getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * Partial wake lock keeps the CPU running with the screen off; it is acquired in onCreate and
     * on screen-on, and released on screen-off and in onDestroy.
     */
    private fun createWakeLock(): PowerManager.WakeLock {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            getString(R.string.pedometer_channel_name)
        )
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        FileLogger.logWarning("")
        // The group and channel must exist before buildNotification posts to the channel id, which
        // is why they are created first in onCreate.
        notificationManager.createNotificationChannelGroup(
            NotificationChannelGroup(
                "cylevo_group",
                getString(R.string.pedometer_channel_name)
            )
        )
        NotificationChannel(
            "cylevo_channel",
            getString(R.string.pedometer_channel_name),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            enableLights(false)
            enableVibration(false)
            setShowBadge(false)
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(this)
        }
        // Registering the sensor restores the saved count and schedules a coroutine, so the
        // preference field must already be injected here.
        initSensor()
        scheduleMidnightReset()
        // Screen actions toggle the wake lock; the time, timezone and date actions fall through to
        // the day-rollover check in screenReceiver.
        val powerButtonReceiverFilter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        // API 33 added the overload that takes an export flag; older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                screenReceiver,
                powerButtonReceiverFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(screenReceiver, powerButtonReceiverFilter)
        }
        acquireWakeLock()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        FileLogger.logWarning("")
        try {
            // From API 34 a foreground type must be passed; the health type matches step counting.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Notification id 1000 is reused by updateSteps, so every step update replaces
                // this foreground notification instead of adding a new one.
                startForeground(
                    1000,
                    buildNotification(totalSteps)
                )
            } else {
                startForeground(
                    1000,
                    buildNotification(totalSteps),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH
                )
            }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        FileLogger.logWarning("")
        super.onDestroy()
        // Teardown mirrors onCreate: wake lock, sensor listener and screen receiver are all
        // released.
        releaseWakeLock()
        job?.cancel()
        sensorManager.unregisterListener(stepListener)
        unregisterReceiver(screenReceiver)
    }

    private fun acquireWakeLock() {
        // Wake locks are reference counted by default, so skipping acquire when already held keeps
        // one release enough to free it.
        wakeLock.takeUnless { it.isHeld }
            ?.acquire()
    }

    private fun buildNotification(steps: Int): Notification {

        val pedometerDeeplink = Intent(this, DeeplinkActivity::class.java).apply {
            this.action = Intent.ACTION_VIEW
            this.data = Uri.parse("travelapp://native/pedometer")
        }
        val homeDeeplink = Intent(this, DeeplinkActivity::class.java).apply {
            this.action = Intent.ACTION_VIEW
            this.data = Uri.parse("travelapp://native/home")
        }
        val goodsSearchDeepLink = Intent(this, DeeplinkActivity::class.java).apply {
            this.action = Intent.ACTION_VIEW
            this.data = Uri.parse("travelapp://native/search")
        }
        // The three intents differ only in their data URI, so with the same request code they
        // still yield distinct PendingIntents.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, pedometerDeeplink, PendingIntent.FLAG_IMMUTABLE
        )
        val pendingHomeIntent = PendingIntent.getActivity(
            this, 0, homeDeeplink, PendingIntent.FLAG_IMMUTABLE
        )
        val pendingGoodsSearchIntent = PendingIntent.getActivity(
            this, 0, goodsSearchDeepLink, PendingIntent.FLAG_IMMUTABLE
        )
        // Tapping the notification body opens the pedometer screen, while the custom layout's two
        // buttons open search and home.
        val builder = NotificationCompat
            .Builder(this, "cylevo_channel")
            .setCustomContentView(
                RemoteViews(
                    packageName,
                    R.layout.notification_pedometer
                ).apply {
                    setTextViewText(R.id.tv_steps, steps.formatWithCommas)
                    setOnClickPendingIntent(R.id.btn_search, pendingGoodsSearchIntent)
                    setOnClickPendingIntent(R.id.btn_home, pendingHomeIntent)
                }
            )
            .setForegroundServiceBehavior(1)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCategory("service")
            .setSubText(getString(R.string.pedometer_notification_text))
            .setWhen(0)
            .setOnlyAlertOnce(true)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(getColor(R.color.notification_color))
        return builder.build()
    }

    private fun releaseWakeLock() {
        // Guarding on isHeld avoids the exception release throws for an unheld lock, since
        // screen-off can arrive when nothing is held.
        wakeLock.takeIf { it.isHeld }
            ?.release()
    }

    private var todayDate = ""

    private fun initSensor() {
        // Restores the day the saved counters belong to, so a restart on the same day continues
        // from stored values.
        todayDate = preference.getString("STR_PEDOMETER_TODAY_DATE")
        sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER).also {
            FileLogger.logWarning(it.toString())
            if (it != null) {
                sensorManager.registerListener(
                    stepListener,
                    it,
                    SensorManager.SENSOR_DELAY_FASTEST
                )
                // Runs after onCreate returns; if a sensor event already set totalSteps, the
                // restore is skipped so the fresher sensor value wins.
                CoroutineScope(Dispatchers.Main).launch{
                    if (totalSteps == 0) {
                        val today = Calendar.getInstance()
                        val todayStr = today.formatCompactDate
                        FileLogger.logVerbose("todayStr: $todayStr")
                        // The saved step count is only trusted when it was stored today; otherwise
                        // the total stays at 0 until the sensor reports.
                        if (todayDate == todayStr) {
                            totalSteps = preference.getInt("INT_PEDOMETER_TODAY_STEPS", 0)
                        }
                        updateSteps(totalSteps, false)
                    }
                }
            } else {
                AppCrashlytics.recordException(Throwable("this device doesn't have available sensor in PService"))
            }
        }
    }

    /**
     * Converts each cumulative sensor reading into today's total, choosing between a new-day
     * baseline, a reset check on the first reading, or plain subtraction.
     */
    private val stepListener: SensorEventListener =
        object : SensorEventListener {
            // True until the first in-range reading after the service starts; only that reading
            // checks for a counter reset.
            var firstReading: Boolean = true
            override fun onSensorChanged(event: SensorEvent?) {
                event?.let { it ->
                    it.values?.let { values ->
                        values.firstOrNull()?.let { step ->
                            val steps = step.toInt()
                            // Negative values and readings that clamp to Int.MAX_VALUE are
                            // rejected and only reported to analytics.
                            if (steps in 0 until Integer.MAX_VALUE) {
                                val today = Calendar.getInstance()
                                val todayStr = today.formatCompactDate
                                // New day: the current sensor value becomes the baseline, so this
                                // reading yields a total of 0.
                                if (todayDate != todayStr) {
                                    FileLogger.logVerbose("todayStr: $todayStr")
                                    preference.putString(
                                        "STR_PEDOMETER_TODAY_DATE",
                                        todayStr
                                    )
                                    preference.putInt(
                                        "INT_PEDOMETER_TODAY_START_STEPS",
                                        steps
                                    )
                                    preference.putInt("INT_PEDOMETER_TODAY_STEPS", 0)
                                    todayDate = todayStr
                                    todayStartSteps = steps
                                } else {
                                    if (firstReading) {
                                        todayStartSteps = preference.getInt(
                                            "INT_PEDOMETER_TODAY_START_STEPS", 0
                                        )
                                        val todaySteps =
                                            preference.getInt("INT_PEDOMETER_TODAY_STEPS", 0)
                                        // 센서 값이 저장된 값보다 작으면 센서가 초기화된 것으로 보고 기준값을 다시 잡는다
                                        if (steps < todayStartSteps + todaySteps) {
                                            todayStartSteps = -todaySteps
                                            preference
                                                .putInt(
                                                    "INT_PEDOMETER_TODAY_START_STEPS",
                                                    todayStartSteps
                                                )
                                        }
                                    }
                                }
                                firstReading = false
                                // Caps the daily total at 100000; with start 100000, a reading of
                                // 250000 gives 150000, shown as 100000.
                                totalSteps = minOf(
                                    100000,
                                    steps - todayStartSteps
                                )
                                FileLogger.logVerbose(
                                    "sensor steps: " + steps + ", today step : " + todayStartSteps + ", total step : " + totalSteps
                                )
                                // Negative totals are not published; todayDate is reset instead.
                                if (totalSteps >= 0) {
                                    updateSteps(totalSteps, false)
                                } else {
                                    todayDate = ""
                                }
                            } else {
                                AppAnalytics.logEvent(
                                    AppAnalytics.AnalyticsEvent.PEDOMETER_STEP,
                                    mapOf(
                                        AppAnalytics.ParamKey.STEPS to steps,
                                        AppAnalytics.ParamKey.STATE to AppAnalytics.SessionEventType.INVALID.value
                                    )
                                )
                            }
                        }
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                //do nothing.
            }
        }

    /**
     * Single path for publishing a count: refreshes the notification, notifies listeners and
     * persists the value that initSensor and the reset check read back.
     */
    private fun updateSteps(steps: Int, isServiceStart: Boolean) {
        try {
            notificationManager.notify(1000, buildNotification(steps))
        } catch (e: Exception) {
            // A notification failure is recorded but does not stop listeners or persistence.
            AppCrashlytics.recordException(e)
        }
        listeners.forEach {
            it.onStepsChanged(steps)
            // onStarted is only sent from the day-rollover path in screenReceiver, after the count
            // is zeroed.
            if (isServiceStart) {
                it.onStarted()
            }
        }
        preference.putInt("INT_PEDOMETER_TODAY_STEPS", steps)
    }

    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_ON -> { // Screen is on, so acquire the wake lock
                    acquireWakeLock()
                    return
                }

                Intent.ACTION_SCREEN_OFF -> { // Screen is off, so release the wake lock
                    releaseWakeLock()
                    return
                }
            }
            // Only reached for time, timezone and date changes; the screen actions returned above.
            val today = Calendar.getInstance()
            val todayStr = today.formatCompactDate
            if (todayDate != todayStr) {
                FileLogger.logVerbose("todayStr: $todayStr")
                // The baseline for the new day comes from the repository's step count; if the
                // callback gets null, nothing is reset and todayDate still holds the old day, so
                // the next reading starts the day instead.
                PedometerServiceRepository.requestStepCount(context ?: return) { s ->
                    s?.let { stepCount ->
                        totalSteps = 0
                        // The zero total is published and persisted before the new date and
                        // baseline are saved.
                        updateSteps(totalSteps, true)
                        preference.putString(
                            "STR_PEDOMETER_TODAY_DATE",
                            todayStr
                        )
                        preference.putInt(
                            "INT_PEDOMETER_TODAY_START_STEPS",
                            stepCount
                        )
                        todayDate = todayStr
                        todayStartSteps = stepCount
                    }
                }
                // A date or time change can move midnight, so the alarm is re-armed at each
                // rollover detection.
                scheduleMidnightReset()
            }
        }
    }

    /**
     * Arms a wake-up alarm that broadcasts to HanaBootCompletedReceiver at the start of the next
     * day; because it is built with the same receiver intent and request code, it replaces the
     * previously scheduled alarm.
     */
    private fun scheduleMidnightReset() {
        val i = Intent(this, HanaBootCompletedReceiver::class.java)
        val pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE)
        val cal = Calendar.getInstance() // 다음 날 0시
        // Example: at 22:15:30.400 on day D this gives 00:00:00.400 on day D+1, since milliseconds
        // are not cleared.
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        // AlarmManager.set is inexact on current Android versions, so delivery can lag midnight,
        // and the date checks in onSensorChanged still catch the change.
        getSystemService(AlarmManager::class.java)?.set(AlarmManager.RTC_WAKEUP, cal.timeInMillis, pi)
    }

}
