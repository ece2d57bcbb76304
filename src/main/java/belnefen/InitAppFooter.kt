/*
 * Holds the footer section read by Gson: company name, company info and service texts, plus a list
 * of link items.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppFooter(
    @SerializedName("companyName")
    val companyName: String,
    @SerializedName("companyInfo")
    val companyInfo: String,
    @SerializedName("serviceDesc")
    val serviceDesc: String,
    @SerializedName("items")
    val items: List<InitAppItems>
)
