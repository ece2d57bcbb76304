package event2

import android.content.Context
import app.hana.live.DraraVexParams

/** Sends a live broadcast click on: opens the broadcast in the live player (HanaEvent.startDraraVex). */
object EventLogger {
    fun send(context: Context, draraVexParams: DraraVexParams) = HanaEvent.startDraraVex(context, draraVexParams)
}
