// Stand-in for the Naver ID login SDK's NidOAuthErrorCode (com.navercorp.nid:oauth), which the registry here
// doesn't serve: only the codes the app tells apart, plus NONE.
package com.navercorp.nid.oauth

enum class NidOAuthErrorCode(val code: String, val description: String) {
    NONE("none", "none"),
    CLIENT_USER_CANCEL("user_cancel", "User cancelled"),
    SERVER_ERROR_ACCESS_DENIED("access_denied", "Access denied"),
}
