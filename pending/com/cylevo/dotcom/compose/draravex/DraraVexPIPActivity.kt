/*
 * Hosts a web view and Compose content for the URL in the "draravex_url" extra, passing page
 * progress, bus events and toasts on to a DraraVexViewModel, and can switch to picture-in-picture
 * when the user leaves. onCreate registers with the default EventBus, and onDestroy posts
 * CHECK_HANA_LIVE_FLOATING before unregistering, so the subscriber methods run only between those
 * two calls. Picture-in-picture is tried only when the device supports it, the activity is not
 * already in it, and the view model state is not NONE. The page then learns the result through an
 * event dispatched on window.
 */
package com.cylevo.dotcom.compose.draravex

import analytics.PipAnalytics
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.cylevo.dotcom.ui.activity.MainActivity
import databinding.ActivityHanaLiveBinding
import events.DraraVexEvent
import event2.HanaToast
import hanalivebase.BaseDraraVexActivity
import hanalivebase.DraraVexState
import hanalivebase.DraraVexViewModel
import hanalivebase.DraraVexWebComposer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastHost

class DraraVexPIPActivity : BaseDraraVexActivity()
{

    override fun setPipAllowed(allowed: Boolean) {
        pipAllowed = allowed
    }

    /**
     * Starts as true; setPipAllowed overwrites it and isPipAllowed returns it.
     */
    private var pipAllowed: Boolean = true
    override fun isPipAllowed(): Boolean = pipAllowed

    private val binding by lazy { ActivityHanaLiveBinding.inflate(layoutInflater) }

    private val viewModel: DraraVexViewModel by viewModels()


    override fun onPageProgress(progress: Int) {
        super.onPageProgress(progress)
        viewModel.onPageProgress(progress)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering a subscriber that is already registered makes EventBus throw, so the check
        // keeps a second registration from crashing.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this)
        }

        // A missing extra finishes the activity, but the rest of onCreate still runs and sets the
        // content.
        val url = intent.getStringExtra("draravex_url")
        if (url != null)
        {
            viewModel.loadUrl(url)
        }
        else finish()


        setContentView(binding.root)


        binding.composeView.setContent {
            DraraVexWebComposer.Content(binding.web, viewModel) {
                // The composer calls this lambda to open MainActivity on top of this activity.
                startActivity(Intent(this@DraraVexPIPActivity, MainActivity::class.java))
            }

            ToastHost(viewModel.toast)
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(DraraVexEvent(DraraVexEvent.DraraVexEventType.CHECK_HANA_LIVE_FLOATING))
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // An intent without the extra leaves the current page as it is; with the extra, the URL is
        // loaded and then refreshed.
        val url = intent.getStringExtra("draravex_url")
        if (url != null)
        {
            viewModel.loadUrl(url)
            viewModel.refresh()
        }
    }

    override fun onPictureInPictureModeChanged(inPip: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(inPip, newConfig)

        // The mode switched off while the lifecycle is CREATED means the activity is not visible,
        // as when the floating window is dismissed, so it finishes; otherwise the view model gets
        // the new mode.
        if (inPip == false && this@DraraVexPIPActivity.lifecycle.currentState == Lifecycle.State.CREATED)
        {
            finish()
        }
        else
            viewModel.onPictureInPictureChanged(inPip)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
            !isInPictureInPictureMode &&
            viewModel.state.value != DraraVexState.NONE
            )
        {
            try
            {
                // A false result means the system did not enter the mode, and the page gets the
                // Off event instead. Any exception thrown here finishes the activity.
                val isInPipMode = enterPictureInPictureMode(viewModel.pictureInPictureParams())
                if (isInPipMode) {
                    PipAnalytics.track(this)

                    binding.web.evaluateJavascript("(function() { window.dispatchEvent(sauceflexPictureInPictureOn); })();") {
                        onPipOnResult(it)
                    }
                }
                else {
                    binding.web.evaluateJavascript("(function() { window.dispatchEvent(sauceflexPictureInPictureOff); })();") {
                        onPipOffResult(it)
                    }
                }
            }
            catch (e: Exception)
            {
                finish()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DraraVexEvent)
    {
        // Events without a DraraVexEventPayload are ignored.
        if (event.payload is DraraVexEvent.DraraVexEventPayload)
        {
            viewModel.handleEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(toast: HanaToast)
    {
        // Toasts that arrive while in picture-in-picture are dropped, not queued for later.
        if (isInPictureInPictureMode == false)
        {
            viewModel.toast.value = toast
        }
    }

    private fun onPipOnResult(result: String)
    {

    }

    private fun onPipOffResult(result: String)
    {

    }
}
