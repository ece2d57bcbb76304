package status

/**
 * Status of the splash screen: SplashViewModel sets it, SplashActivity sets RESTART on a
 * configuration change, and SplashComponent acts on each value.
 */
enum class ConfigChangeReason {
    INIT,
    START,
    RESTART,
    UPDATE,
    PARKING,
    ANIMATION_START,
    LOTTIE_START,
    ANIMATION_END_IMAGE,
    ANIMATION_END_LOTTIE,
    SECURITY_FAIL,
}
