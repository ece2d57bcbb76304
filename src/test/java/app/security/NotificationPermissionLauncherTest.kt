/*
 * Checks NotificationPermissionLauncher's two paths: permissions already held are reported granted
 * with no request, and missing ones are requested through requestLauncher and reported after
 * onPermissionsResult. requestLauncher is replaced with a launcher that only records the
 * permission arrays, so no system dialog is involved and answers are fed in by calling
 * onPermissionsResult directly. Each launcherFor call builds a fresh launcher, but all of them
 * share the test's requests and answers lists.
 */
package app.security

import android.Manifest
import android.app.Application
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import app.security.NotificationPermissionLauncher.PermissionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs at the configured sdk 35 (Android 15). */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionLauncherTest {
    private val application: Application = ApplicationProvider.getApplicationContext()
    /**
     * One entry per launch that had to ask, holding the permissions asked for in order.
     */
    private val requests = mutableListOf<List<String>>()
    private val answers = mutableListOf<String>()

    private fun launcherFor(type: PermissionType) = NotificationPermissionLauncher(
        context = application,
        type = type,
        onGranted = { answers += "granted" },
        onDenied = { answers += "denied" },
    ).apply {
        // Stands in for the system dialog: records what was asked for.
        requestLauncher = object : ActivityResultLauncher<Array<String>>() {
            // The contract only has to fill the abstract member; launch below never uses it.
            override val contract: ActivityResultContract<Array<String>, *> =
                ActivityResultContracts.RequestMultiplePermissions()

            override fun launch(input: Array<String>, options: ActivityOptionsCompat?) {
                requests += input.toList()
            }

            // Nothing was registered, so there is nothing to release.
            override fun unregister() {}
        }
    }

    @Test
    fun permissionsTheAppHoldsAreReportedGrantedWithoutAsking() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)

        launcherFor(PermissionType.CAMERA).launch()

        assertEquals(listOf("granted"), answers)
        // A permission already held means launch reports at once and never calls the request
        // launcher.
        assertEquals(emptyList<List<String>>(), requests)
    }

    @Test
    fun missingPermissionsAreAskedForAndTheAnswerIsReported() {
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val launcher = launcherFor(PermissionType.CAMERA_MIC)

        launcher.launch()

        // Both missing permissions go out in a single request, camera first.
        assertEquals(listOf(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)), requests)
        // Nothing is reported until the result arrives.
        assertEquals(emptyList<String>(), answers)

        // One refusal among the answers is a denial; only all granted is a grant.
        launcher.onPermissionsResult(mapOf(Manifest.permission.CAMERA to true, Manifest.permission.RECORD_AUDIO to false))
        launcher.onPermissionsResult(mapOf(Manifest.permission.CAMERA to true, Manifest.permission.RECORD_AUDIO to true))

        assertEquals(listOf("denied", "granted"), answers)
    }

    @Test
    fun notificationsNeedPostNotificationsFromAndroid13() {
        // The permission list for this type as read at the configured SDK level.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), PermissionType.POST_NOTIFICATION.permissions)

        shadowOf(application).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launcherFor(PermissionType.POST_NOTIFICATION).launch()
        assertEquals(listOf(listOf(Manifest.permission.POST_NOTIFICATIONS)), requests)

        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launcherFor(PermissionType.POST_NOTIFICATION).launch()
        // answers holds only this grant because the first launch was still waiting for a result.
        assertEquals(listOf("granted"), answers)
    }
}
