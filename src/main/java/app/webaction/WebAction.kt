/*
 * Closed set of web actions: finish, open a URL, or send a script back to the web page.
 */
package app.webaction

sealed interface WebAction {
    data object Finish : WebAction
    data class MoveToWeb(val url: String) : WebAction

    data class CallbackToWeb(val script: String) : WebAction
}
