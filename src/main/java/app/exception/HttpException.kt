package app.exception

import java.io.IOException

/** An HTTP answer the ad SDK does not handle, with its status [code]. */
class HttpException(val code: Int, message: String) : IOException(message)
