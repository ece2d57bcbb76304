package com.cylevo.dotcom.service

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.icu.util.Calendar
import androidx.test.core.app.ApplicationProvider
import app.di3.PedometerListener
import app.di3.PedometerService2
import app.util.AppPreferences
import common.extension.formatCompactDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.cylevo.dotcom.ProgramStartTest
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * Background step counting: PedometerService fed by the device's step counter, here Robolectric's
 * shadow sensor, and read through the binder it hands to bound clients.
 */
@RunWith(RobolectricTestRunner::class)
class PedometerServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
    private val preference = AppPreferences(context)
    private val today = Calendar.getInstance().formatCompactDate

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        shadowOf(sensorManager).addSensor(stepSensor)
    }

    /** Creates the service as the system does; its Hilt base injects it from the application's graph. */
    private fun startService(): ServiceController<PedometerService> =
        Robolectric.buildService(PedometerService::class.java).create()

    private fun bind(controller: ServiceController<PedometerService>): PedometerService2 =
        controller.get().onBind(Intent(context, PedometerService::class.java)) as PedometerService2

    /** The step counter reports the steps since the device booted. */
    private fun counterReads(steps: Int) {
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder()
                .setSensor(stepSensor)
                .setValues(floatArrayOf(steps.toFloat()))
                .setTimestamp(System.nanoTime())
                .build()
        )
    }

    private fun awaitStepCount(service: PedometerService2, steps: Int) {
        repeat(100) {
            if (service.getStepCount() == steps) return
            Thread.sleep(20)
        }
    }

    @Test
    fun stepsCountFromTheDaysFirstReadingAndReachTheBoundListeners() {
        val controller = startService()
        val binder = bind(controller)
        // The restore of today's stored count runs in the background first; on a fresh device it stores 0.
        repeat(100) { if (preference.getInt("INT_PEDOMETER_TODAY_STEPS") == -1) Thread.sleep(20) }
        val heard = mutableListOf<Int>()
        binder.registerListener(object : PedometerListener.PedometerListenerStub() {
            override fun onStepsChanged(steps: Int) {
                heard += steps
            }
        })

        counterReads(10000) // the day's first reading is its baseline
        counterReads(10420)
        counterReads(11800)

        assertEquals(1800, binder.getStepCount())
        assertEquals(listOf(0, 420, 1800), heard.takeLast(3))
        assertEquals(today, preference.getString("STR_PEDOMETER_TODAY_DATE"))
        assertEquals(10000, preference.getInt("INT_PEDOMETER_TODAY_START_STEPS"))
        assertEquals(1800, preference.getInt("INT_PEDOMETER_TODAY_STEPS"))
        // The foreground notification (id 1000) is updated with each count.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(notificationManager).allNotifications.isNotEmpty())

        // A reading the sensor cannot give is left out of the count.
        counterReads(-5)
        assertEquals(1800, binder.getStepCount())

        controller.destroy()
        assertTrue(shadowOf(sensorManager).getListeners().none { it.javaClass.name.startsWith(PedometerService::class.java.name) })
    }

    @Test
    fun aCounterThatRestartedAfterARebootKeepsTodaysSteps() {
        // 2,500 steps were counted today over a baseline of 10,000 before the device rebooted.
        preference.putString("STR_PEDOMETER_TODAY_DATE", today)
        preference.putInt("INT_PEDOMETER_TODAY_START_STEPS", 10000)
        preference.putInt("INT_PEDOMETER_TODAY_STEPS", 2500)

        val controller = startService()
        val binder = bind(controller)
        awaitStepCount(binder, 2500)
        assertEquals(2500, binder.getStepCount())

        // After the reboot the counter starts again from 0.
        counterReads(400)
        assertEquals(2900, binder.getStepCount())
        assertEquals(-2500, preference.getInt("INT_PEDOMETER_TODAY_START_STEPS"))
        counterReads(1000)
        assertEquals(3500, binder.getStepCount())
    }
}
