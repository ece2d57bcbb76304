package app.ads

/** A version as major.minor.micro, e.g. the ad SDK's 2.6.0 (AdsManager.sdkVersion). */
data class Version(val majorVersion: Int, val minorVersion: Int, val microVersion: Int) {
    override fun toString(): String = "$majorVersion.$minorVersion.$microVersion"
}
