/*
 * Keeps the enabled and mute state of one video ad and relays playback events to a single attached
 * PlaybackListener. The IfEnabled methods relay only while isEnabled is true, whereas the notify
 * methods relay regardless of it. Clearing the lifecycle callbacks also detaches the listener. The
 * nested classes provide lifecycle callbacks that log by default, plus a variant that passes each
 * event on to a delegate.
 */
package app.ads

import playback.PlaybackListener
import ads.MediaContentResponse
import android.util.Log

class VideoAdController(var isEnabled: Boolean = false, mediaContentResponse: MediaContentResponse) {

    var mediaContent:MediaContentResponse?=mediaContentResponse
    /**
     * False when mediaContent has been set to null.
     */
    fun hasVideoContent() = mediaContent?.hasVideo() ?: false

    private var observer: PlaybackListener? = null

    fun attachObserver(observer: PlaybackListener) {
        this.observer = observer
    }

    fun pauseIfEnabled() {
        if (isEnabled)
            notifyPause()
    }

    fun getLifecycleCallbacks(): VideoLifecycleCallbacks? {
        return lifecycleCallbacks
    }

    fun isAudioMuted(): Boolean {
        return isMuted
    }

    /**
     * Starts from the response's startedMuted flag and changes only through updateMute.
     */
    var isMuted = mediaContentResponse.startedMuted

    /**
     * While disabled, both the stored flag and the listener call are skipped, so isAudioMuted
     * keeps reporting the old value.
     */
    fun updateMute(mute: Boolean) {
        if (isEnabled) {
            isMuted = mute
            notifyMute(mute)
        }
    }

    fun setLifecycleCallbacks(callback: VideoLifecycleCallbacks?) {
        this.lifecycleCallbacks = callback
        // Passing null also drops the listener, so every notify call does nothing until
        // attachObserver is called again.
        if (callback == null) {
            observer = null
        }
    }

    private var lifecycleCallbacks: VideoLifecycleCallbacks? = null

    var paused = false

    /**
     * Ignores isEnabled and does nothing when no listener is attached; the other notify methods
     * behave the same way.
     */
    fun notifyPause() {
        observer?.pause()
    }

    fun notifyMute(mute: Boolean) {
        observer?.mute(mute)
    }

    fun notifyResume() {
        observer?.resume()
    }

    fun notifyStart() {
        observer?.start()
    }

    fun notifyEnd() {
        observer?.end()
    }

    fun notifySeek() {
        observer?.seek()
    }





    fun resumeIfEnabled() {
        if (isEnabled)
            notifyResume()
    }

    fun startIfEnabled() {
        if (isEnabled)
            notifyStart()
    }

    fun clearObserver() {
        observer = null
    }

    fun endIfEnabled() {
        if (isEnabled)
            notifyEnd()
    }

    fun seekIfEnabled() {
        if (isEnabled)
            notifySeek()
    }


    /**
     * Each override hands the event to the delegate, so with a null delegate events are dropped
     * instead of reaching the base class logging.
     */
    abstract class VideoLifecycleForwarder(private val delegate: VideoLifecycleCallbacks?) :
        VideoLifecycleCallbacks() {
        override fun onVideoEnd() {
            delegate?.onVideoEnd()
        }

        override fun onVideoMute(mute: Boolean) {
            delegate?.onVideoMute(mute)
        }

        override fun onVideoPause() {
            delegate?.onVideoPause()
        }

        override fun onVideoPlay() {
            delegate?.onVideoPlay()
        }

        override fun onVideoSeekProcessed(position: Long) {
            delegate?.onVideoSeekProcessed(position)
        }

        override fun onVideoStart() {
            delegate?.onVideoStart()
        }
    }


    /**
     * The defaults only write a debug log under TAG, and onVideoMute logs without the mute value.
     */
    abstract class VideoLifecycleCallbacks {
        companion object {
            const val TAG = "VideoLifecycleCallbacks"
        }

        open fun onVideoStart() {
            Log.d(TAG, "onVideoStart")
        }

        open fun onVideoPlay() {
            Log.d(TAG, "onVideoPlay")
        }

        open fun onVideoPause() {
            Log.d(TAG, "onVideoPause")
        }

        open fun onVideoEnd() {
            Log.d(TAG, "onVideoEnd")
        }

        open fun onVideoMute(mute: Boolean) {
            Log.d(TAG, "onVideoMute")
        }

        open fun onVideoSeekProcessed(position: Long) {
            Log.d(TAG, "onVideoSeekProcessed : $position")
        }
    }
}
