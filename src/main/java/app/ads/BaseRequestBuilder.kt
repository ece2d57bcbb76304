/*
 * Supplies shared fields and chainable setters for request builders. The self-typed parameter T
 * lets every with-method return the concrete subclass through self(), so these calls chain into
 * the subclass's own methods. Defaults mirror AdRequest's.
 */
package app.ads

import app.utils.CountryCodeConverter

abstract class BaseRequestBuilder<T : BaseRequestBuilder<T>> {

    companion object {
        const val GENDER_UNKNOWN = 0
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2
    }

    open var gender: Int? = GENDER_UNKNOWN
    open var adCount: Int? = -1
    /**
     * Read once when the builder is created; initializing AdsManager later does not update an
     * existing builder.
     */
    open var country: String? = if (AdsManager.isReady) {
        CountryCodeConverter.toIso3CountryCode(
            AdsManager.obleRiaUserField.getDescription()
        )
    } else {
        "UNKNOWN"
    }
    open var language: String? = if (AdsManager.isReady) {
        AdsManager.obleRiaUserField.getThumbnailUrl()
    } else {
        "UNKNOWN"
    }
    open var publisherProvidedId: String? = null
    open var timeoutMillis: Int? = 1000

    /**
     * Subclasses return this; returning another instance would make chained setters modify a
     * different builder.
     */
    abstract fun self(): T

    fun withGender(gender: Int): T {
        this.gender = gender
        return self()
    }

    fun withAdCount(adCount: Int): T {
        this.adCount = adCount
        return self()
    }

    fun withCountry(country: String): T {
        this.country = country
        return self()
    }

    fun withLanguage(language: String): T {
        this.language = language
        return self()
    }

    fun withPublisherProvidedId(publisherProvidedId: String): T {
        this.publisherProvidedId = publisherProvidedId
        return self()
    }
    fun withTimeoutMillis(timeoutMillis: Int): T {
        this.timeoutMillis = timeoutMillis
        return self()
    }
}
