/*
 * Gson data model for a tracking payload shaped as {"records":[{"value":{...}}]}. Each record's
 * value holds strings about the connection, page, OS, browser, device, site, session, user ids,
 * IP, coordinates, latency, path and event, plus untyped eventData. The @SerializedName keys fix
 * the JSON names, so renaming a property does not change the wire format. toCynoDorData builds the
 * payload from one value.
 */
package cynodor

import com.google.gson.annotations.SerializedName

data class CynoDorData(
    @SerializedName("records")
    val records: List<Record>,
) {
    /**
     * Adds the "value" wrapper level, so each entry in the records array is an object holding one
     * value object.
     */
    data class Record(
        @SerializedName("value")
        val value: RecordValue
    ) {
        /**
         * Gson fills these fields by reflection and ignores Kotlin nullability, so a missing JSON
         * key leaves a declared non-null String holding null. lat and lon stay strings and are
         * never parsed as numbers here. eventData is typed Any, so on reading Gson produces maps,
         * lists, strings, numbers or booleans.
         */
        data class RecordValue(
            @SerializedName("connHms")
            val connHms: String,
            @SerializedName("prevPage")
            val prevPage: String,
            @SerializedName("curConnUrl")
            val curConnUrl: String,
            @SerializedName("osName")
            val osName: String,
            @SerializedName("osVersion")
            val osVersion: String,
            @SerializedName("userAgent")
            val userAgent: String,
            @SerializedName("browserEngine")
            val browserEngine: String,
            @SerializedName("browserVersion")
            val browserVersion: String,
            @SerializedName("userDevice")
            val userDevice: String,
            @SerializedName("siteId")
            val siteId: String,
            @SerializedName("sessionId")
            val sessionId: String,
            @SerializedName("uid")
            val uid: String,
            @SerializedName("uidDomain")
            val uidDomain: String,
            @SerializedName("uidx")
            val uidx: String,
            @SerializedName("userIp")
            val userIp: String,
            @SerializedName("lat")
            val lat: String,
            @SerializedName("lon")
            val lon: String,
            @SerializedName("latencyPage")
            val latencyPage: String,
            @SerializedName("pathCd")
            val pathCd: String,
            @SerializedName("eventNm")
            val eventNm: String,
            @SerializedName("eventData")
            val eventData: Any
        ) {
            /**
             * Wraps this value in a payload holding a single record.
             */
            fun toCynoDorData(): CynoDorData {
                // The result always holds exactly one record, e.g.
                // CynoDorData(records=[Record(value=this)]).
                return CynoDorData(listOf(Record(this)))
            }

            override fun toString(): String {
                // Prints with a "Value(" prefix instead of the class name and lists every field,
                // eventData through its own toString.
                return "Value(connHms=$connHms, prevPage=$prevPage, curConnUrl=$curConnUrl, osName=$osName, " +
                        "osVersion=$osVersion, userAgent=$userAgent, browserEngine=$browserEngine, " +
                        "browserVersion=$browserVersion, userDevice=$userDevice, siteId=$siteId, " +
                        "sessionId=$sessionId, uid=$uid, uidDomain=$uidDomain, uidx=$uidx, userIp=$userIp, " +
                        "lat=$lat, lon=$lon, latencyPage=$latencyPage, pathCd=$pathCd, eventNm=$eventNm, " +
                        "eventData=$eventData)"
            }
        }
    }
}
