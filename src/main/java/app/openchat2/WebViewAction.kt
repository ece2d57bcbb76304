/*
 * Lists the actions a web view screen can be asked to perform as a sealed hierarchy, so a when
 * over them can cover every case; IdleAction and EmptyAction carry no data.
 */
package app.openchat2

import app.search.dao.KeywordItem

sealed class WebViewAction {
    data class searchSelectedKeyword(val keyword: String) : WebViewAction()
    data class deleteKeyword(val item: KeywordItem) : WebViewAction()
    data class clearFocusAndHideKeyboard(val focus: Boolean) : WebViewAction()
    data class sendCrmEvent(val keyword: String, val component: String) : WebViewAction()
    data class insertKeyword(val text: String) : WebViewAction()
    object IdleAction : WebViewAction()
    object EmptyAction : WebViewAction()
}
