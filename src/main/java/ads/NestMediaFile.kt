/*
 * Describes one media file as a serializable value; every property is nullable, so any of them may
 * be absent.
 */
package ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the Kotlin class name in the descriptor, for example as the polymorphic
 * type discriminator.
 */
@Serializable
@SerialName("com.obleria.sdk.model.NestMediaFile")
class NestMediaFile(
    val id: String?,
    val url: String?,
    val type: String?,
    val delivery: String?,
    val bitrate: Int?,
    val width: Int?,
    val height: Int?,
    val isScalable: Boolean?,
    val isMaintainAspectRatio: Boolean?,
    val apiFramework: String?
)
