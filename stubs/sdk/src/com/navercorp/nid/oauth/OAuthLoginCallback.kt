// Stand-in for the Naver ID login SDK's OAuthLoginCallback (com.navercorp.nid:oauth), which the registry here
// doesn't serve.
package com.navercorp.nid.oauth

interface OAuthLoginCallback {
    fun onSuccess()
    fun onFailure(httpStatus: Int, message: String)
    fun onError(errorCode: Int, message: String)
}
