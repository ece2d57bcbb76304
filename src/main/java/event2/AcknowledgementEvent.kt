/*
 * Posts acknowledgement events on the default EventBus, each carrying its type plus a string
 * payload stored with the inherited putString under the STR_DATA key.
 */
package event2

import app.storage.PrefsStore
import org.greenrobot.eventbus.EventBus

class AcknowledgementEvent(val type: AcknowledgementType) : PrefsStore() {
    enum class AcknowledgementType {
        ACKNOWLEDGEMENT, ROOM_ACKNOWLEDGEMENT, WITHDRAWAL_ACKNOWLEDGEMENT, READ_MESSAGE
    }

    companion object {
        const val dataKey = "STR_DATA"
        fun send(type: AcknowledgementType, data: String) {
            EventBus.getDefault().post(AcknowledgementEvent(type).apply { putString(dataKey, data) })
        }
    }
}
