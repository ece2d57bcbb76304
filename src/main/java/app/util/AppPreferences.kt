/*
 * Keeps app settings in two private SharedPreferences files: cookie values go through cookiePrefs,
 * and all other keys go through prefs. Each read is a thin wrapper that supplies a default when
 * the key is absent. Each write opens its own editor and calls apply, so the change is visible in
 * memory at once and reaches disk later. getBooleanOrNull and putBooleanOrRemove together give
 * boolean keys a third, unset state.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * 앱 설정값(SharedPreferences)을 관리
 */
@Singleton
class AppPreferences @Inject constructor(
    @ApplicationContext private val context: Context
)
{
    companion object {
        /**
         * Only getCookieString and putCookieString use COOKIE_PREF_NAME; every key below is read
         * and written through PREF_NAME.
         */
        const val PREF_NAME = "PrefDotcom"
        const val COOKIE_PREF_NAME = "APP_COOKIE"
        const val TOUR_FIRST_START_KEY = "tour_first_start"
        const val UUID_KEY = "uuid"
        const val PREV_PROD_CODE_KEY = "prevProdCode"
        const val PREV_PROD_TYPE_KEY = "prevProdType"
        const val FIRST_ENTRY_KEY = "BOOLEAN_FIRST_ENTRY"
        const val SIMPLE_HOME_KEY = "BOOLEAN_SIMPLE_HOME"
        const val SIMPLE_HOME_FIRST_ENTRY_KEY = "BOOLEAN_SIMPLE_HOME_FIRST_ENTRY"
        const val COACH_MARK_KEY = "COACH_MARK"
        const val SEARCH_HOME_TOOLTIP_KEY = "SEARCH_HOME_TOOLTIP"
        const val SIMPLE_NEAR_CITY_JSON_KEY = "STR_SIMPLE_NEAR_CITY_JSON"
        const val SIMPLE_DEFAULT_CITY_JSON_KEY = "STR_SIMPLE_DEFAULT_CITY_JSON"
        const val SIMPLE_NEAR_CITY_SELECT_KEY = "STR_SIMPLE_NEAR_CITY_SELECT"

        //만보기
        const val BIO_SETTING_KEY = "BOOLEAN_BIO_SETTING"
        const val PEDOMETER_ENABLED_KEY = "BOOLEAN_PEDOMETER_ENABLE"
        const val PEDOMETER_TODAY_START_STEPS_KEY = "INT_PEDOMETER_TODAY_START_STEPS"
        const val PEDOMETER_TODAY_STEPS_KEY = "INT_PEDOMETER_TODAY_STEPS"
        const val PEDOMETER_TODAY_DATE_KEY = "STR_PEDOMETER_TODAY_DATE"
        const val PEDOMETER_TODAY_DATE_PREFIX = "STR_PEDOMETER_TODAY_DATE_"
        const val PEDOMETER_TERMS_AGREED_KEY = "BOOLEAN_AGREE_PEDOMETER_TERMS"

        //AI 채팅 관련
        const val AI_TOOLTIP_MESSAGE_LIST_PREFIX = "STR_AI_TOOLTIP_SELECTED_MESSAGE_LIST_"
        const val AI_TOOLTIP_CITY_LIST_PREFIX = "STR_AI_TOOLTIP_SELECTED_CITY_LIST_"

        const val SERVER_INDEX_KEY = "INT_SERVER_IDX"
    }

    /**
     * A getter rather than a stored field, so it runs on every access; Android caches
     * SharedPreferences per file name, so repeated calls share one instance.
     */
    val cookiePrefs: SharedPreferences
        get() = context.getSharedPreferences(
            COOKIE_PREF_NAME, Context.MODE_PRIVATE
        )

    fun getCookieString(name: String, default: String = ""): String {
        // A missing key already yields default, so the elvis only turns the nullable platform
        // result into a non-null String.
        return cookiePrefs.getString(name, default) ?: ""
    }

    fun getBooleanOrNull(name: String): Boolean? {
        // getBoolean cannot report absence, so contains decides first: a key never written gives
        // null, while a stored false gives false.
        return if (prefs.contains(name)) prefs.getBoolean(name, false) else null
    }

    fun getBoolean(name: String, default: Boolean = false): Boolean {
        return prefs.getBoolean(name, default)
    }

    /**
     * With the default of -1, a stored -1 reads the same as a missing key. getLong has the same
     * limit.
     */
    fun getInt(name: String, default: Int = -1): Int {
        return prefs.getInt(name, default)
    }

    fun getLong(name: String): Long {
        return prefs.getLong(name, -1)
    }

    val prefs: SharedPreferences
        get() = context.getSharedPreferences(
            PREF_NAME, Context.MODE_PRIVATE
        )

    fun getString(name: String, default: String = ""): String {
        return prefs.getString(name, default) ?: ""
    }

    /**
     * Removes only from prefs; cookie keys are untouched.
     */
    fun remove(name: String) {
        val editor = prefs.edit()
        editor.remove(name)
        // apply reports no failure, and a write made right before a crash may not reach disk.
        editor.apply()
    }

    fun putCookieString(name: String, value: String) {
        val editor = cookiePrefs.edit()
        editor.putString(name, value)
        editor.apply()
    }

    /**
     * Writing null removes the key, so a later getBooleanOrNull returns null; writing true makes
     * it return true.
     */
    fun putBooleanOrRemove(name: String, value: Boolean?) {
        val editor = prefs.edit()

        value?.let {
            editor.putBoolean(name, value)
        } ?: run {
            editor.remove(name)
        }

        editor.apply()
    }

    fun putInt(name: String, value: Int) {
        val editor = prefs.edit()
        editor.putInt(name, value)
        editor.apply()
    }

    fun putLong(name: String, value: Long) {
        val editor = prefs.edit()
        editor.putLong(name, value)
        editor.apply()
    }

    fun putString(name: String, value: String) {
        val editor = prefs.edit()
        editor.putString(name, value)
        editor.apply()
    }
}
