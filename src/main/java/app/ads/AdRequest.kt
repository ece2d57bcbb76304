/*
 * Holds the targeting and timing settings for one ad request, created either by the nested Builder
 * or by the full secondary constructor. The Builder gathers values through the chain methods it
 * inherits from BaseRequestBuilder and its own targeting maps, and build() passes them all to the
 * secondary constructor. Country and language defaults come from AdsManager when it is ready at
 * creation time; otherwise they are the literal "UNKNOWN".
 */
package app.ads

import app.model.Gender
import app.utils.CountryCodeConverter

class AdRequest() {

    companion object {
        const val GENDER_UNKNOWN = 0                    // Default
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2

        const val ERROR_CODE_1000 = 1000
        const val ERROR_CODE_3000 = 3000
        const val ERROR_CODE_3001 = 3001
        const val ERROR_CODE_4000 = 4000
        const val ERROR_CODE_4001 = 4001
        const val ERROR_CODE_5000 = 5000
        const val ERROR_CODE_5001 = 5001
        const val ERROR_CODE_5002 = 5002
        const val ERROR_CODE_9999 = 9999
    }

    /**
     * Integer code taken from the companion constants; the gender property turns it into a Gender
     * value.
     */
    var genderCode: Int? = GENDER_UNKNOWN
        private set
    var age: Int? = -1
        private set
    /**
     * Evaluated at every construction, even through the secondary constructor, which then
     * overwrites it.
     */
    var country: String? = if (AdsManager.isReady) {
        CountryCodeConverter.toIso3CountryCode(
            AdsManager.obleRiaUserField.getDescription()
        )
    } else {
        "UNKNOWN"
    }
        private set
    var language: String? = if (AdsManager.isReady) {
        AdsManager.obleRiaUserField.getThumbnailUrl()
    } else {
        "UNKNOWN"
    }
        private set
    var publisherProvidedId: String? = null
        private set
    var timeoutMillis: Int? = 1000
        private set
    var customTargeting: Map<String, String>? = null
        private set
    var audienceParameters: Map<String, Array<out Any?>>? = null
        private set

    /**
     * Calls this() first so every property initializer runs, then replaces each value, so nulls
     * passed here override the defaults above.
     */
    constructor(
        gender: Int?,
        publisherProvidedId: String?,
        age: Int?,
        country: String?,
        language: String?,
        timeoutMillis: Int?,
        customTargeting: Map<String, String>,
        audienceParameters: Map<String, Array<out Any?>>
    ) : this() {
        this.genderCode = gender
        this.publisherProvidedId = publisherProvidedId
        this.age = age
        this.country = country
        this.language = language
        this.timeoutMillis = timeoutMillis
        this.customTargeting = customTargeting
        this.audienceParameters = audienceParameters
    }

    /**
     * Only 1 and 2 map to a concrete gender; null, 0 or any other code such as 3 gives
     * Gender.UNKNOWN.
     */
    fun toGender(gender: Int?): Gender {
        return when (gender) {
            GENDER_MALE -> Gender.MALE
            GENDER_FEMALE -> Gender.FEMALE
            else -> Gender.UNKNOWN
        }
    }

    val gender: Gender
        get() = toGender(genderCode)

    // Builder Class
    class Builder : BaseRequestBuilder<Builder>() {

        private val customTargeting = mutableMapOf<String, String>()
        private val audienceParameters = mutableMapOf<String, Array<out Any?>>()

        override fun self(): Builder = this

        fun addAudienceParameter(key: String, vararg values: Any?): Builder {
            // Stores the vararg array as given; a second call with the same key replaces the
            // earlier values.
            audienceParameters[key] = values
            return this
        }

        fun addCustomTargeting(key: String, value: String): Builder {
            customTargeting[key] = value
            return this
        }

        fun addCustomTargetingList(key: String, values: List<String>): Builder {
            // Flattens the list into one comma-separated value, so ["a", "b"] is stored as "a,b"
            // and replaces any earlier value for that key.
            customTargeting[key] = values.joinToString(",")
            return this
        }

        fun build(): AdRequest {
            return AdRequest(
                gender = gender,
                publisherProvidedId = publisherProvidedId,
                age = adCount,
                country = country,
                language = language,
                timeoutMillis = timeoutMillis,
                customTargeting = customTargeting,
                audienceParameters = audienceParameters
            )
        }
    }
}
