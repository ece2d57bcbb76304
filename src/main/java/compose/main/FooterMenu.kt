package compose.main

import androidx.annotation.StringRes
import app.serverconfig.ServerEnvironment
import com.cylevo.dotcom.R

/**
 * The footer's top buttons, in display order. LOGIN opens the login page, NOTICE and
 * CUSTOMER_CENTER their web pages; LOGOUT has no page (the caller logs out).
 */
enum class FooterMenu(@StringRes val stringId: Int, private val path: String?) {
    LOGIN(R.string.login, null),
    LOGOUT(R.string.footer_logout, null),
    NOTICE(R.string.footer_notice, SCREEN_PATH_A),
    CUSTOMER_CENTER(R.string.footer_customer_center, SCREEN_PATH_B);

    /** Read on each use, so it follows the current server environment. Empty for LOGOUT. */
    val url: String
        get() = when (this) {
            LOGIN -> ServerEnvironment.LOGIN.url
            else -> path?.let { ServerEnvironment.WEB.url + it }.orEmpty()
        }
}

/** How a link in the footer's company info opens: web page, dialer or mail app. */
enum class LinkType {
    MOVE_URL,
    MOVE_TEL,
    MOVE_EMAIL
}
