package playback

/** Told by VideoAdController of what happens to the ad video's playback. */
interface PlaybackListener {
    fun pause()
    fun mute(mute: Boolean)
    fun resume()
    fun start()
    fun end()
    fun seek()
}
