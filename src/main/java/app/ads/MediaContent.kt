package app.ads

/** The video of a native ad: its playback controller and its length. */
abstract class MediaContent {
    abstract val videoAdController: VideoAdController?

    /** The video's length in seconds, or null when it is not known. */
    abstract fun getDuration(): Float?
}
