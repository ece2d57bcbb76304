/*
 * Speaks text from the page aloud and reports when speaking ends. speak replaces any previous
 * engine with a new one. Only after that engine reports successful initialization does it set the
 * language, the listener and the utterance. stop shuts the engine down and reports at once.
 */
package webview.bridge

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import ui.model.TtsResult

class TtsManager(val context: Context) {
    private var tts: TextToSpeech? = null

    fun speak(requestText: String, onResult: (TtsResult) -> Unit) {
        tts?.shutdown()
        // Initialization is asynchronous; if it fails, nothing is spoken and onResult is never
        // called.
        tts = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                tts?.language = Locale.KOREA
                val listener = object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String?) {
                        // First speaking
                    }

                    override fun onDone(utteranceId: String?) {
                        onResult(TtsResult(true))
                    }

                    override fun onError(utteranceId: String?) {
                        onResult(TtsResult(true))
                    }
                }
                tts?.setOnUtteranceProgressListener(listener)
                // QUEUE_FLUSH drops anything still queued, and the raw request text serves as the
                // utterance id.
                tts?.speak(sanitizeText(requestText), TextToSpeech.QUEUE_FLUSH, null, requestText)
            }
        }
    }

    /**
     * Example: "<b>Hi!</b>\n123" loses its tags, then the newline, then the "!" that falls outside
     * the allowed character class, giving "Hi123".
     */
    private fun sanitizeText(str: String): String {
        var sanitizedStr = ""
        val regHtmlTagPattern = """<(/)?([a-zA-Z]*)(\s[a-zA-Z]*=[^>]*)?(\s)*(/)?>"""
        val regHtmlTag = Regex(regHtmlTagPattern)
        sanitizedStr = str.replace(regHtmlTag, "")
        val newlinePattern = """\r\n|\r|\n|\n\r"""
        val newlineRegex = Regex(newlinePattern)
        //뉴라인 제거
        sanitizedStr = sanitizedStr.replace(newlineRegex, "")
        val specialCharacterPattern = "[^\uac00-\ud7a3xfe0-9a-zA-Z\\s]"
        sanitizedStr = sanitizedStr.replace(Regex(specialCharacterPattern), "")

        return sanitizedStr
    }

    fun stop(onResult: (TtsResult) -> Unit) {
        tts?.shutdown()
        onResult(TtsResult(true))
        tts = null
    }

}
