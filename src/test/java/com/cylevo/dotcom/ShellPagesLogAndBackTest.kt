package com.cylevo.dotcom

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.splash.view.PLAY_STORE_URL
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import splash.viewmodel.SplashViewModel

/**
 * Jobs of the program's shell, each from the launcher against the stand-in server: pages outside the program.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ShellPagesLogAndBackTest {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private val started = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> start(type: Class<T>, intent: Intent) = Robolectric.buildActivity(type, intent).setup().also { started += it }

    @After
    fun closeEverything() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        idle(200)
    }

    @Test
    fun forcedUpdatesUpdateOpensTheStorePage() {
        prepareDevice()
        Firebase.remoteConfig.setDefaultsAsync(mapOf("UPDATE" to """{"android":{"force":[{"ver":"99.0.0","msg":"Update, please."}],"recommend":[]}}"""))
        val splash = start(SplashActivity::class.java, launcherIntent())
        waitFor { ViewModelProvider(splash.get())[SplashViewModel::class.java].dialogState.value }.onConfirm!!.invoke()

        val store = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(PLAY_STORE_URL, store.dataString)
        assertTrue(splash.get().isFinishing)
        // the one event starts the store's page once
        idle(500)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    companion object {
        private var port = 0

        @BeforeClass @JvmStatic
        fun startServer() {
            port = ProgramStartTest.serveTheApp()
        }

        @AfterClass @JvmStatic
        fun stopServer() = ProgramStartTest.stopServing(port)
    }
}
