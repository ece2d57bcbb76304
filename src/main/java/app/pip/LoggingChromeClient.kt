/*
 * Writes every JavaScript console message to the file log and supplies a blank video poster.
 */
package app.pip

import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.util.FileLogger

class LoggingChromeClient : WebChromeClient() {
    override fun onConsoleMessage( consoleMessage:ConsoleMessage):Boolean {
        val s = consoleMessage.message()
        val sourceId = consoleMessage.sourceId()
        var str = ""
        // Each entry has three fields, each followed by "|": the message object's string form, its
        // text and its source id.
        str += consoleMessage.toString() + "|"
        str += s + "|"
        str += sourceId + "|"

        FileLogger.logTrace(str)
        return super.onConsoleMessage(consoleMessage)
    }

    override fun getDefaultVideoPoster(): Bitmap {
        /* return an empty 10x10 bitmap */
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

}
