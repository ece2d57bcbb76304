package cynodor

import Kc.c_2

data class CynoDorData(
    @c_2("records")
    val records: List<Record>,
) {
    data class Record(
        @c_2("value")
        val value: RecordValue
    ) {
        /**
         * Every field except eventData is a non-null String, including lat, lon and latencyPage,
         * so numbers travel as text; eventData accepts any type.
         */
        data class RecordValue(
            @c_2("connHms")
            val connHms: String,
            @c_2("prevPage")
            val prevPage: String,
            @c_2("curConnUrl")
            val curConnUrl: String,
            @c_2("osName")
            val osName: String,
            @c_2("osVersion")
            val osVersion: String,
            @c_2("userAgent")
            val userAgent: String,
            @c_2("browserEngine")
            val browserEngine: String,
            @c_2("browserVersion")
            val browserVersion: String,
            @c_2("userDevice")
            val userDevice: String,
            @c_2("siteId")
            val siteId: String,
            @c_2("sessionId")
            val sessionId: String,
            @c_2("uid")
            val uid: String,
            @c_2("uidDomain")
            val uidDomain: String,
            @c_2("uidx")
            val uidx: String,
            @c_2("userIp")
            val userIp: String,
            @c_2("lat")
            val lat: String,
            @c_2("lon")
            val lon: String,
            @c_2("latencyPage")
            val latencyPage: String,
            @c_2("pathCd")
            val pathCd: String,
            @c_2("eventNm")
            val eventNm: String,
            @c_2("eventData")
            val eventData: Any
        ) {
            /**
             * Wraps this value in a payload holding a single record.
             */
            fun toCynoDorData(): CynoDorData {
                // The resulting payload always has exactly one record.
                return CynoDorData(listOf(Record(this)))
            }

            /**
             * Prints "Value(" rather than the class name; a property added to the constructor is
             * left out until it is listed here too.
             */
            override fun toString(): String {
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
