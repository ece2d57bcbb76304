package inject

/**
 * Marks an activity whose Hilt base is kept as a hand copy of the generated one (SplashActivity →
 * app.base.InjectableActivity). That base and its @GeneratedEntryPoint injector do the injection,
 * so the activity does not carry @AndroidEntryPoint: with it, Hilt's processor would generate a
 * second base (Hilt_SplashActivity) that clashes with the copy's final methods.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ActivityEntryPoint
