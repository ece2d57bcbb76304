/*
 * Models a JSON payload that Gson reads, with each property bound to its key by @SerializedName.
 * InitAppData groups pages, resources, bottom navigation, login and several nullable sections, and
 * nests Others for a flat set of string entries.
 */
package belnefen

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets these fields by reflection, and without a no-argument constructor it skips the Kotlin
 * constructor, so the emptyList() default for pipURLs and the non-null types are not applied when
 * a key is missing from the JSON.
 */
data class InitAppData (
    @SerializedName("pages")
    val pages: InitAppPages,
    @SerializedName("resources")
    val resources: InitAppResources,
    @SerializedName("bottomGNB")
    val bottomGnb: BottomGnb,
    @SerializedName("login")
    val loginDto: LoginDto,
    @SerializedName("footer")
    var footer: InitAppFooter?,
    @SerializedName("serverTime")
    var serverTime: String?,
    @SerializedName("userIp")
    var userIp: String?,
    @SerializedName("pedometer")
    var pedometer: InitAppPedometer?,
    @SerializedName("appIcon")
    var appIcon: String,
    @SerializedName("pipURLs")
    val pipURLs : List<String> = emptyList(),
    @SerializedName("belneFen")
    val belneFen : BelneFenData?,
    @SerializedName("shortform")
    val shortform: InitAppShortFormDto?,
    @SerializedName("others")
    val others: Others,
):Serializable{
    /**
     * Holds fourteen String entries read from the "others" object, each Kotlin property name
     * identical to its JSON key.
     */
    data class Others(
        @SerializedName("chatClient")
        val chatClient: String,
        @SerializedName("exhibition")
        val exhibition: String,
        @SerializedName("guideReview")
        val guideReview: String,
        @SerializedName("draraVexSubscription")
        val draraVexSubscription: String,
        @SerializedName("raldaTro")
        val raldaTro: String,
        @SerializedName("hanaOpenChat")
        val hanaOpenChat: String,
        @SerializedName("hotelList")
        val hotelList: String,
        @SerializedName("hotelMain")
        val hotelMain: String,
        @SerializedName("place")
        val place: String,
        @SerializedName("planner")
        val planner: String,
        @SerializedName("qna")
        val qna: String,
        @SerializedName("requestReview")
        val requestReview: String,
        @SerializedName("searchUrl")
        val searchUrl: String,
        @SerializedName("tourTicket")
        val tourTicket: String,
    )
}
