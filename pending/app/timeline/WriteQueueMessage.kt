/*
 * Pairs a queue message type with an event that may be null.
 */
package app.timeline

import com.amplitude.core.events.BaseEvent

data class WriteQueueMessage( val type: WriteQueueMessageType,  val event: BaseEvent?)
