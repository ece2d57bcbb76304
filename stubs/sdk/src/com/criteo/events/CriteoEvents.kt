// Stand-in for the Criteo App Events SDK for Android (package com.criteo.events), which no registry
// here serves. Only the classes and members the app calls, under the names it calls them; events are
// written to android.util.Log and nothing is sent.
package com.criteo.events

import android.content.Context
import android.util.Log
import java.util.Currency
import java.util.GregorianCalendar

/** A product seen in a list or on its own page. */
class ProductItem(val productId: String, val price: Double)

/** A product bought in a transaction. */
class TransactionItem(val productId: String, val price: Float, val quantity: Int)

/** What every event carries: its name for the log and the extra data added to it. */
abstract class Event internal constructor(val name: String) {
    val extraData: MutableMap<String, String> = LinkedHashMap()

    fun addExtraData(key: String, value: String) {
        extraData[key] = value
    }

    internal open fun describe(): String = "$name extra=$extraData"
}

/** An event that names a currency and may carry a travel period. */
abstract class DatedEvent internal constructor(name: String) : Event(name) {
    var currency: Currency? = null
        private set
    var startDate: GregorianCalendar? = null
        private set
    var endDate: GregorianCalendar? = null
        private set

    fun setCurrency(currency: Currency) {
        this.currency = currency
    }

    fun setStartDate(date: GregorianCalendar) {
        startDate = date
    }

    fun setEndDate(date: GregorianCalendar) {
        endDate = date
    }

    protected fun period(): String =
        "currency=${currency?.currencyCode} start=${startDate?.let(::formatDate)} end=${endDate?.let(::formatDate)}"

    private fun formatDate(date: GregorianCalendar): String =
        "%04d-%02d-%02d".format(date.get(GregorianCalendar.YEAR), date.get(GregorianCalendar.MONTH) + 1, date.get(GregorianCalendar.DAY_OF_MONTH))
}

class PingEvent : Event("ping")

class DeepLinkEvent(val deepLink: String?) : Event("deeplink") {
    override fun describe(): String = "${super.describe()} deepLink=$deepLink"
}

class HomeEvent : Event("viewHome")

class ProductListEvent(val products: List<ProductItem?>) : DatedEvent("viewListing") {
    override fun describe(): String =
        "${super.describe()} ids=${products.mapNotNull { it?.productId }} ${period()}"
}

class ProductViewEvent(productId: String, price: Double) : DatedEvent("viewProduct") {
    val product = ProductItem(productId, price)

    override fun describe(): String = "${super.describe()} id=${product.productId} price=${product.price} ${period()}"
}

class TransactionEvent(val transactionId: String, val items: List<TransactionItem>) : DatedEvent("trackTransaction") {
    override fun describe(): String =
        "${super.describe()} tid=$transactionId items=${items.map { "${it.productId}x${it.quantity}@${it.price}" }} ${period()}"
}

/** Tracks events for one account setting (country, language, app package, hashed e-mail). */
class EventTracker(context: Context) {
    private var country: String? = null
    private var language: String? = null
    private var packageName: String = context.packageName
    private var hashedEmail: String? = null

    fun setCountry(country: String) {
        this.country = country
    }

    fun setLanguage(language: String) {
        this.language = language
    }

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    fun setHashedEmail(hashedEmail: String?) {
        this.hashedEmail = hashedEmail
    }

    fun trackPing(event: PingEvent) = track(event)

    fun trackDeepLink(event: DeepLinkEvent) = track(event)

    fun trackHomeView(event: HomeEvent) = track(event)

    fun trackProductList(event: ProductListEvent) = track(event)

    fun trackProductView(event: ProductViewEvent) = track(event)

    fun trackTransaction(event: TransactionEvent) = track(event)

    private fun track(event: Event) {
        Log.i(TAG, "$packageName [$country/$language] email=${!hashedEmail.isNullOrEmpty()} ${event.describe()}")
    }

    private companion object {
        const val TAG = "CriteoEvents"
    }
}
