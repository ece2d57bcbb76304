package splash.state

/** Phase of a splash animation (image or Lottie): not started, running, finished. */
enum class AnimationPhase {
    NONE,
    START,
    END,
}
