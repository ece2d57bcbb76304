package app.model

import kotlinx.serialization.Serializable

/** The user's gender as the ad request carries it (AdRequest.GENDER_* codes map onto it). */
@Serializable
enum class Gender {
    MALE,
    FEMALE,
    UNKNOWN,
}
