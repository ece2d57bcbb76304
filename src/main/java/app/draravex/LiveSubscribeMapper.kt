/*
 * Reduces a subscription response to its isSubscribe flag, dropping other fields.
 */
package app.draravex

fun LiveSubscribeDto.toSubscribeState(): LiveSubscribeState {
    val safeData = data
    return LiveSubscribeState(safeData.isSubscribe)
}
