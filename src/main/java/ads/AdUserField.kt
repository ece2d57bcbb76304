/*
 * Gathers device, app and user attributes for an ad request and exposes them through the AdDetails
 * and AdInfo getters. Most values are computed lazily once per instance from the given context:
 * orientation, display metrics, carrier name, connection type, package info and locale. The
 * advertising id and limit-ad-tracking flag come from Play services on the IO dispatcher, but
 * runBlocking makes their first access block the calling thread. getAdFormat gathers the custom
 * id, advertising id, stored install UUID, gender and age into one Secure value.
 */
package ads

import app.model.Gender
import app.model.Orientation
import app.utils.NetworkManager
import app.utils.getOwnPackageInfo
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class AdUserField(
    context: Context,

    var customId: String? = null,
    var gender: Gender = Gender.UNKNOWN,
    var age: Int? = null,
) : AdDetails, AdInfo {

    private val contextHolder: Context by lazy { context }

    private val orientation: Orientation by lazy {
        // Any configuration value other than portrait or landscape maps to Orientation.UNKNOWN.
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> Orientation.PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> Orientation.LANDSCAPE
            else -> Orientation.UNKNOWN
        }
    }

    private val displayMetrics by lazy {
        context.resources.displayMetrics
    }

    /**
     * Falls back to UNKNOWN_VALUE when the service is not a TelephonyManager or the operator name
     * is null.
     */
    private val networkOperator: String by lazy {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.networkOperatorName
            ?: UNKNOWN_VALUE
    }

    private val identifier: String by lazy {
        NetworkManager.getConnectionType(context)
    }

    private val prefs: SharedPreferences? by lazy {
        context.getSharedPreferences("KEY_PREF", Context.MODE_PRIVATE)
    }

    // No advertising id is reported while limit ad tracking is enabled
    private val advertisingId: String? by lazy {
        // Makes its own tracking lookup, separate from limitAdTracking, so the first access to
        // each property queries Play services again.
        runBlocking {
            if (getLimitedAdTracking(context)) null else fetchAdId(context)
        }
    }

    private val limitAdTracking: Boolean by lazy {
        runBlocking { getLimitedAdTracking(context) }
    }

    private val packageInfo: PackageInfo by lazy { context.getOwnPackageInfo() }

    private suspend fun getLimitedAdTracking(context: Context): Boolean = withContext(Dispatchers.IO){
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
        } catch (e: Exception) {
            // Any failure counts as tracking limited, so advertisingId becomes null and
            // isClickable returns true.
            true
        }
    }

    private suspend fun fetchAdId(context: Context): String? = withContext(Dispatchers.IO){
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) { null }
    }

    fun getContext() = contextHolder

    // Returns the stored install UUID, generating and saving one on first use
    override fun getAdId(): String {

        // If prefs is null, a fresh UUID is generated and never stored, so each call returns a
        // different id.
        var key = prefs?.getString("KEY_UUID", null)

        if (key == null){
            key = UUID.randomUUID().toString()

            // apply writes in the background, so the new key is returned before it reaches disk.
            prefs
                ?.edit()
                ?.putString("KEY_UUID",key)
                ?.apply()
        }

        return key
    }

    override fun getRank(): Int? {

        return age
    }

    override fun getCampaignId() = advertisingId

    override fun getCreativeId() = android.os.Build.MODEL

    override fun getAdTitle() = "MOBILE"

    override fun isClickable() = limitAdTracking

    override fun getLandingPage()
            = "2.6.0"

    override fun getLandingPageType() = "ANDROID"

    override fun getAdSize() = gender

    /**
     * getWidth reports the display height in pixels, and getHeight below reports the width.
     */
    override fun getWidth() = displayMetrics.heightPixels

    /**
     * A null versionName is returned as an empty string.
     */
    override fun getImageUrl() = packageInfo.versionName.orEmpty()

    override fun getVideoUrl() = Build.BRAND

    /**
     * Uses the first configured locale, for example language "en" becomes "EN".
     */
    override fun getThumbnailUrl()
            = getContext().resources
        .configuration.locales[0].language
        .uppercase()

    override fun getAdvertiserName() = identifier

    override fun getHeight() = displayMetrics.widthPixels

    override fun getDescription()
            = getContext().resources.configuration
        .locales[0].country



    override fun getCallToActionText() = networkOperator

    /**
     * Each call runs getAdId, which may generate and save a new UUID.
     */
    override fun getAdFormat() = Secure(
        loginId = getTrackingUrl(),
        adid = getCampaignId(),
        cuid = getAdId(),
        gender = getAdSize(),
        age = getRank()
    )

    override fun getAdType()= orientation

    override fun getTrackingUrl(): String? {
        return customId
    }

    companion object {
        const val UNKNOWN_VALUE = "UNKNOWN"
    }
}
