/*
 * Serializable data class of user-linked fields in which only cuid and gender are required.
 */
package ads

import app.model.Gender
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.utils.AudienceSerializer

/**
 * audienceParameters is mutable and defaults to null; it needs AudienceSerializer because kotlinx
 * has no built-in serializer for Array<Any?>.
 */
@Serializable
@SerialName("secure")
data class Secure(
    val loginId: String?,
    val adid: String?,
    val cuid: String,
    val gender: Gender,
    val age: Int?,
    @Serializable(with = AudienceSerializer::class) var audienceParameters: Map<String, Array<Any?>>? = null
)
