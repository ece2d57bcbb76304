package app.crm

import com.cylevo.dotcom.AppGlobals
import org.json.JSONObject

/**
 * One tracked event: its key ([name], usually a [ScreenId] key), the page it happened on
 * ([path]), the page before it ([previousScreen]) and the parameters put into it. Parameters keep
 * the order they were put in, and a parameter put with a null value is kept, as null.
 *
 * The callers were written against different versions of this class, so several members do the
 * same thing: [put], [putParam] and [addParam] put a parameter; [path], [pagePath], [setPath] and
 * [setPageUrl] set the page; [name] and [getKey] give the key; [props] and [getParams] give the
 * parameters.
 *
 * The constructor argument may also be named `screen` (see [Companion.invoke]).
 */
class AnalyticsEvent(screenId: String) {

    val name: String = screenId

    /** The page the event happened on; empty unless set. */
    var path: String = ""

    /** The page before [path]; empty unless set. */
    var previousScreen: String = ""

    private val params = LinkedHashMap<String, Any?>()

    /** Same as [path]. */
    var pagePath: String
        get() = path
        set(value) {
            path = value
        }

    /** The parameters as a new JSON object; null values are kept as [JSONObject.NULL]. */
    val props: JSONObject
        get() = JSONObject(params)

    fun getKey(): String = name

    fun getParams(): JSONObject = props

    /** A copy of the parameters, in the order they were put in. */
    internal fun toMap(): Map<String, Any?> = LinkedHashMap(params)

    /** Puts [value] under [key], replacing an earlier value of that key. */
    fun put(key: String, value: Any?) {
        params[key] = value
    }

    fun putAll(params: Map<String, Any?>) {
        this.params.putAll(params)
    }

    fun putParam(key: String, value: Any?): AnalyticsEvent {
        put(key, value)
        return this
    }

    fun addParam(key: String, value: Any?) {
        put(key, value)
    }

    fun setPreviousScreen(previousScreen: String): AnalyticsEvent {
        this.previousScreen = previousScreen
        return this
    }

    fun setPath(path: String): AnalyticsEvent {
        this.path = path
        return this
    }

    fun setPageUrl(pageUrl: String): AnalyticsEvent = setPath(pageUrl)

    /**
     * Sets the parameters every CRM event carries: the previous screen, from the app's screen
     * history ([AppGlobals.previousScreen]).
     */
    fun addDefaultParams() {
        previousScreen = AppGlobals.previousScreen
    }

    /** Same as [addDefaultParams]. */
    fun addCommonParams() {
        addDefaultParams()
    }

    override fun toString(): String =
        "AnalyticsEvent(name=$name, path=$path, previousScreen=$previousScreen, params=$params)"

    companion object {
        /** Lets callers write AnalyticsEvent(screen = key). */
        operator fun invoke(screen: String): AnalyticsEvent = AnalyticsEvent(screenId = screen)
    }
}
