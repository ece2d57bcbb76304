/*
 * Describes one web bridge call: the interface, the method and string parameters, each nullable.
 */
package app.bridge

import com.google.gson.annotations.SerializedName
import webview.bridge2.WebEventInterface

data class WebSchemeDto(
    @SerializedName("scheme")
    val scheme: WebEventInterface.BridgeInterface?,

    @SerializedName("tag")
    val tag: WebEventInterface.BridgeMethod?,

    @SerializedName("params")
    val params: Map<String, String>?
)
