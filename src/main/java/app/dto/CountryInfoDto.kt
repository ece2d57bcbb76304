package app.dto

import Kc.c_2

/**
 * All fields may be null; timeDifferent is the only numeric field, and exchangeRate stays a String
 * needing parsing before arithmetic.
 */
data class CountryInfoDto(
    @c_2("country")
    val country: String? = null,
    @c_2("city")
    val city: String? = null,
    @c_2("localDate")
    val localDate: String? = null,
    @c_2("localTime")
    val localTime: String? = null,
    @c_2("timeDifferent")
    val timeDifferent: Int? = null,
    @c_2("flightTime")
    val flightTime: String? = null,
    @c_2("voltage")
    val voltage: String? = null,
    @c_2("visa")
    val visa: String? = null,
    @c_2("exchangeRateUnit")
    val exchangeRateUnit: String? = null,
    @c_2("exchangeRate")
    val exchangeRate: String? = null
)
