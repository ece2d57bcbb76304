package app.error

/**
 * Why an ad did not load, as handed to AdCallback.onAdFailedToLoad: usually an [ErrorCode]'s code
 * and message.
 */
data class AdError(val code: Int, val message: String)
