/*
 * Holds ten Boolean agreement flags that Gson reads and writes under the JSON keys given in each
 * SerializedName annotation.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to true, so Kotlin also emits a no-argument constructor; Gson uses it,
 * and a key missing from the JSON leaves that flag true.
 */
data class AgreementsDto(
    @SerializedName("J01")
    val j01: Boolean = true,
    @SerializedName("J02")
    val j02: Boolean = true,
    @SerializedName("J03")
    val j03: Boolean = true,
    @SerializedName("J05")
    val j05: Boolean = true,
    @SerializedName("L01")
    val l01: Boolean = true,
    @SerializedName("M01")
    val m01: Boolean = true,
    @SerializedName("M02")
    val m02: Boolean = true,
    @SerializedName("M03")
    val m03: Boolean = true,
    @SerializedName("M04")
    val m04: Boolean = true,
    @SerializedName("P07")
    val p07: Boolean = true,
)
