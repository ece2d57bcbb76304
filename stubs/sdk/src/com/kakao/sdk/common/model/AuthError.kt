// Stand-in for the Kakao SDK's AuthError and AuthErrorCause (com.kakao.sdk:v2-common), which the registry here
// doesn't serve: an error answered by the Kakao authorization server.
package com.kakao.sdk.common.model

class AuthError(val statusCode: Int, val reason: AuthErrorCause, val msg: String = reason.name) : RuntimeException(msg)

enum class AuthErrorCause {
    /** The user refused the consent screen. */
    AccessDenied,
}
