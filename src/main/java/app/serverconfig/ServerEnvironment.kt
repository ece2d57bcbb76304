/*
 * Resolves per-environment endpoints: each enum entry carries one string for each of eight server
 * environments, and its url property picks one by the index held in the companion object. That
 * index is shared by all entries, so a single setFlavor or setServerIndex call switches every
 * entry at once. setFlavor maps a flavor name to an index, and the isStg, isPrd, isQa and related
 * flags read that same index back. A JVM system property named after the entry, when set,
 * overrides the index-based choice for that entry alone.
 */
package app.serverconfig

/**
 * Constructor arguments come in the order DEV, STG, TSTG, PRD, QA, QA2, QA3, QA4, which differs
 * from the index order used by url, so when adding or editing an entry, place each value by
 * parameter position, not by index.
 */
@Suppress("KDocUnresolvedReference")
enum class ServerEnvironment(val DEV: String, val STG: String, val TSTG:String, val PRD: String, val QA:String, val QA2:String, val QA3:String, val QA4:String) {
    WEB("https://appdevtour.travel.example", "https://stg-apptour.travel.example", "https://tappstgtour.travel.example","https://apptour.travel.example", "https://appqatour.travel.example", "https://appqatour2.travel.example", "https://appqatour3.travel.example", "https://appqatour4.travel.example"),
    IMAGE_SPLASH("https://image.travel.example/usr/static/img/mobile/splash/image/dotcom_dev_splash.txt", "https://image.travel.example/usr/static/img/mobile/splash/image/dotcom_splash.txt", "https://image.travel.example/usr/static/img/mobile/splash/image/dotcom_dev_splash.txt", "https://image.travel.example/usr/static/img/mobile/splash/image/dotcom_splash.txt", "https://image.travel.example/usr/static/img/mobile/splash/image/dotcom_dev_splash.txt", "https://image.travel.example/usr/static/img/mobile/splash/image/dotcom_dev_splash.txt", "https://image.travel.example/usr/static/img/mobile/splash/image/dotcom_dev_splash.txt", "https://image.travel.example/usr/static/img/mobile/splash/image/dotcom_dev_splash.txt"),
    IMAGE_LAUNCH("https://image.travel.example/usr/static/json/mobile/ci/data_dev.json", "https://image.travel.example/usr/static/json/mobile/splash/splash_graphic.json", "https://image.travel.example/usr/static/json/mobile/ci/data_dev.json", "https://image.travel.example/usr/static/json/mobile/splash/splash_graphic.json", "https://image.travel.example/usr/static/json/mobile/ci/data_dev.json", "https://image.travel.example/usr/static/json/mobile/ci/data_dev.json", "https://image.travel.example/usr/static/json/mobile/ci/data_dev.json", "https://image.travel.example/usr/static/json/mobile/ci/data_dev.json"),
    SPLASH_SWITCH("https://image.travelapp.example/usr/static/json/mobile/splash/splash_switch2_dev.json", "https://image.travelapp.example/usr/static/json/mobile/splash/splash_switch2_dev.json", "https://image.travelapp.example/usr/static/json/mobile/splash/splash_switch2_dev.json", "https://image.travelapp.example/usr/static/json/mobile/splash/splash_switch2.json", "https://image.travelapp.example/usr/static/json/mobile/splash/splash_switch2_dev.json", "https://image.travelapp.example/usr/static/json/mobile/splash/splash_switch2_dev.json", "https://image.travelapp.example/usr/static/json/mobile/splash/splash_switch2_dev.json", "https://image.travelapp.example/usr/static/json/mobile/splash/splash_switch2_dev.json"),
    HANA_LOG_URL("https://bigapi-dev.travel.example", "https://bigapi.travel.example", "https://bigapi.travel.example", "https://bigapi.travel.example", "https://bigapi-dev.travel.example", "https://bigapi-dev.travel.example", "https://bigapi-dev.travel.example", "https://bigapi-dev.travel.example"),
    HANA_LOG_COM_PATH("/topics/HNT_LOG_COM_01", "/topics/HNT_LOG_COM_01", "/topics/STG_HNT_LOG_COM_01","/topics/HNT_LOG_COM_01", "/topics/QA_HNT_LOG_COM_01", "/topics/QA_HNT_LOG_COM_01", "/topics/QA_HNT_LOG_COM_01", "/topics/QA_HNT_LOG_COM_01"),
    HANA_LOG_CLK_PATH("/topics/HNT_LOG_CLK_01", "/topics/HNT_LOG_CLK_01", "/topics/STG_HNT_LOG_CLK_01","/topics/HNT_LOG_CLK_01", "/topics/QA_HNT_LOG_CLK_01", "/topics/QA_HNT_LOG_CLK_01", "/topics/QA_HNT_LOG_CLK_01", "/topics/QA_HNT_LOG_CLK_01"),
    TMS("https://tmsdev.travel.example/msg-api/", "https://tms.travel.example/msg-api/", "https://tms.travel.example/msg-api/","https://tms.travel.example/msg-api/","https://tmsdev.travel.example/msg-api/","https://tmsdev.travel.example/msg-api/","https://tmsdev.travel.example/msg-api/","https://tmsdev.travel.example/msg-api/"),
    SCHEDULES("https://dev-mscheduler.travel.example", "https://stg-mscheduler.travel.example", "https://qa-mscheduler.travel.example","https://mscheduler.travel.example","https://qa-mscheduler.travel.example","https://qa-mscheduler.travel.example","https://qa-mscheduler.travel.example","https://qa-mscheduler.travel.example"),
    IMAGE("https://devimage.travel.example", "https://image.travel.example", "https://devimage.travel.example","https://image.travel.example","https://qaimage.travel.example","https://qaimage.travel.example","https://qaimage.travel.example","https://qaimage.travel.example"),
    /**
     * Values here are host-name prefixes rather than full URLs, so url for this entry yields bare
     * strings such as "mqatour2" at index 2 or "m" at index 7.
     */
    MO_WEB_PREFIX("mdevtour", "stg-mtour", "mstgtour","m","mqatour","mqatour2","mqatour3","mqatour4"),
    GW("https://dev-gw.travel.example", "https://stg-gw.travel.example", "https://stg-gw.travel.example","https://gw.travel.example","https://qa-gw.travel.example","https://qa-gw.travel.example","https://qa-gw.travel.example","https://qa-gw.travel.example"),
    LOGIN("https://dev-accounts.travel.example", "https://stg-accounts.travel.example", "https://stg-accounts.travel.example","https://accounts.travel.example","https://qa-accounts.travel.example","https://qa-accounts.travel.example","https://qa-accounts.travel.example","https://qa-accounts.travel.example"),
    OPEN_CHAT("https://openchat-api-dev.travel.example/", "https://openchat-api-v2.travel.example/", "https://openchat-api-qa.travel.example/","https://openchat-api-v2.travel.example/","https://openchat-api-qa.travel.example/","https://openchat-api-qa.travel.example/","https://openchat-api-qa.travel.example/","https://openchat-api-qa.travel.example/"),;

    // URL of this entry for the currently selected server. The system property "server.<name>"
    // (e.g. -Dserver.GW=http://127.0.0.1:8089) takes its place when set.
    val url: String
        get() = System.getProperty("server.$name") ?: when (getServerIndex()) {
            0 -> DEV
            1 -> QA
            2 -> QA2
            3 -> QA3
            4 -> QA4
            5 -> STG
            6 -> TSTG
            7 -> PRD
            else -> PRD
        }

    /**
     * Holds the selected flavor name and server index as mutable state shared by every entry, so
     * changing it affects all url reads that follow.
     */
    companion object {
        private const val FLAVOR_DEV = "dev"
        private const val FLAVOR_QA = "qa"
        private const val FLAVOR_QA2 = "qa2"
        private const val FLAVOR_QA3 = "qa3"
        private const val FLAVOR_QA4 = "qa4"
        private const val FLAVOR_STG = "stg"
        private const val FLAVOR_PROD = "prod"
        private const val FLAVOR_TSTG = "tstg"

        /**
         * Before any setter runs, flavor is "prod" and the index is 7, so url returns the PRD
         * values.
         */
        private var flavor = FLAVOR_PROD
        private var serverIndex = 7

        /**
         * Built from isPrd and isStg below, so it is true only at indices 7 and 5.
         */
        val isStgOrPrd
            get() = isPrd || isStg

        fun getServerIndex(): Int {
            return serverIndex
        }

        /**
         * Stores the index without a range check and leaves flavor unchanged, so getFlavor can
         * disagree with the index afterwards.
         */
        fun setServerIndex(index: Int) {
            serverIndex = index
        }

        fun getFlavor(): String {
            return flavor
        }

        /**
         * The name is stored first and then matched against the eight flavor constants; matching
         * is exact and case-sensitive, so "QA" matches nothing.
         */
        fun setFlavor(flavor: String) {
            this.flavor = flavor
            when (flavor) {
                FLAVOR_TSTG -> setServerIndex(6)
                FLAVOR_DEV -> setServerIndex(0)
                FLAVOR_QA -> setServerIndex(1)
                FLAVOR_QA2 -> setServerIndex(2)
                FLAVOR_QA3 -> setServerIndex(3)
                FLAVOR_QA4 -> setServerIndex(4)
                FLAVOR_STG -> setServerIndex(5)
                // A name matching none of the constants is still stored in flavor, but the index
                // keeps its previous value, so url keeps returning the earlier environment.
                FLAVOR_PROD -> setServerIndex(7)
            }
        }

        val isStg get() = getServerIndex() == 5
        val isPrd get() = getServerIndex() == 7
        /**
         * True for indices 1 through 4, the QA, QA2, QA3 and QA4 columns.
         */
        val isQa
            get() = getServerIndex() == 1 || getServerIndex() == 2 || getServerIndex() == 3 || getServerIndex() == 4

        /**
         * True at index 5 or 6; unlike isStgOrPrd it leaves out production.
         */
        val isStgOrTstg
            get() = isStg || getServerIndex() == 6
    }
}
