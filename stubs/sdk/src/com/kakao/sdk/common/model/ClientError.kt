// Stand-in for the Kakao SDK's ClientError and ClientErrorCause (com.kakao.sdk:v2-common), which the registry here
// doesn't serve: an error raised on the device (the user cancelled, KakaoTalk is not there).
package com.kakao.sdk.common.model

class ClientError(val reason: ClientErrorCause, val msg: String = reason.name) : RuntimeException(msg)

enum class ClientErrorCause {
    /** The user closed the login without signing in. */
    Cancelled,

    /** The device can't do what was asked (e.g. KakaoTalk is not installed). */
    NotSupported,
}
