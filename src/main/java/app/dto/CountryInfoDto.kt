/*
 * Holds facts about one destination as Gson reads them from JSON: local date and time, time
 * difference, flight time, voltage, visa and exchange rate.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field except timeDifferent is kept as a String, so exchangeRate, localDate and localTime
 * are not parsed here.
 */
data class CountryInfoDto(
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("localDate")
    val localDate: String? = null,
    @SerializedName("localTime")
    val localTime: String? = null,
    @SerializedName("timeDifferent")
    val timeDifferent: Int? = null,
    @SerializedName("flightTime")
    val flightTime: String? = null,
    @SerializedName("voltage")
    val voltage: String? = null,
    @SerializedName("visa")
    val visa: String? = null,
    @SerializedName("exchangeRateUnit")
    val exchangeRateUnit: String? = null,
    @SerializedName("exchangeRate")
    val exchangeRate: String? = null
)
