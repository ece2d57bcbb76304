/*
 * Entry activity that shows the Compose splash screen driven by SplashViewModel. On create it
 * clears the intent data when relaunched from recents, then finishes itself if another launch
 * already set up the app; otherwise it hands the intent URI to the view model and sets the Compose
 * content. Finishing cancels the view model's job, and configuration changes are reported to it as
 * RESTART.
 */
package com.cylevo.dotcom.renew.presentation.activity.splash

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.base.InjectableActivity
import com.cylevo.dotcom.AppGlobals
import common.extension.setTransparentStatusBar
import status.ConfigChangeReason
import app.splash.view.SplashComponent
import app.util.FileLogger
import splash.viewmodel.SplashViewModel

@inject.ActivityEntryPoint
class SplashActivity: InjectableActivity() {
    private val viewModel: SplashViewModel by viewModels()

    /**
     * 중복실행 확인 method
     * return true : 중복실행
     * return false : 최초실행
     */
    private fun isDuplicateLaunch(isTaskRoot: Boolean): Boolean {
        // True only when the activity is not the task root and versionInfo is already set; a
        // non-root launch before versionInfo exists still counts as a first launch.
        return !isTaskRoot && AppGlobals.versionInfo != null
    }

    /**
     * 최근 App 리스트(history)에서 실행되었는지 확인 method
     * return true : FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY 가 설정된 경우
     */
    private fun isBroughtToFront(intent: Intent) = (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0).also {
        FileLogger.logWarning("$it")
    }

    override fun finish() {
        super.finish()
        // The job is cancelled after super.finish(), including when onCreate finishes a duplicate
        // launch.
        viewModel.cancelJob()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.setId(ConfigChangeReason.RESTART)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isBroughtToFront = isBroughtToFront(intent)
        if (isBroughtToFront) {
            //이전 intent data 가 다시 전달되지 않도록 값초기화
            intent.data = null
        }

        //중복실행 확인.
        val isDuplicated = isDuplicateLaunch(isTaskRoot)
        if (isDuplicated) {
            finish()
        } else {
            //앱 시작시 statusBar 초기화
            setTransparentStatusBar(true)
            // After a launch from recents this receives null, because the data was cleared above.
            viewModel.setUri(intent.data)

            val contentView = ComposeView(context = this@SplashActivity).apply {
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
                )
                setContent {
                    SplashComponent(viewModel)
                }
            }
            setContentView(contentView)
        }
    }
}
