package app.pedometer3

/**
 * The pedometer's terms of use as the app shows them: the terms text only.
 */
data class PedometerTermsEntity(
    val content: String
)
