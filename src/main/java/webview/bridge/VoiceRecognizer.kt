package webview.bridge

import ui.model.RecognitionResult
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import java.util.Locale

/**
 * Wraps Android's [SpeechRecognizer] to provide voice-to-text search within the app.
 *
 * Usage:
 * ```
 * val recognizer = VoiceRecognizer(context)
 * recognizer.startListening { info, isPartial -> ... }
 * ```
 *
 * The callback receives a [RecognitionResult] whose first argument flags whether recognition
 * succeeded, and whether [isPartial] is true (partial result mid-speech)
 * or false (final result / recognizer closed).
 */
class VoiceRecognizer(val context: Context) {

    private var recognizer: SpeechRecognizer? = null

    /**
     * Starts listening for speech and delivers results via [onResult].
     *
     * The same callback is called for both partial (intermediate) and final results;
     * [isPartial] distinguishes between them. On error, the callback is called with
     * a failed result and the [SpeechRecognizer] reference is cleared.
     *
     * @param onResult Called with the search keyword and a boolean indicating whether
     *                 the result is partial (final is false).
     */
    fun startListening(onResult: (info: RecognitionResult, isPartial: Boolean) -> Unit) {

        recognizer?.destroy()
        recognizer = SpeechRecognizer.createSpeechRecognizer(context)

        val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())

        recognizer?.setRecognitionListener(object : RecognitionListener {

            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}

            override fun onEndOfSpeech() {}

            override fun onEvent(eventType: Int, params: Bundle?) {}

            override fun onError(error: Int) {
                onResult.invoke(RecognitionResult(false, ""), false)
                recognizer?.destroy()
                recognizer = null
            }

            /**
             * Delivers interim (partial) recognition results while the user is still speaking.
             *
             * The list brackets are removed; all results are passed on.
             */
            override fun onPartialResults(partialResults: Bundle?) {
                val matches = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                var text = matches.toString()
                text = text.replace("[", "")
                text = text.replace("]", "")

                onResult.invoke(RecognitionResult(true, text), true)

            }

            /**
             * Filters markup characters and takes the first result as the final search keyword.
             */
            override fun onResults(results: Bundle?) {
                val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                var text = matches.toString()
                text = text.replace("[", "")
                text = text.replace("]", "")
                val keyword = text.split(",").firstOrNull() ?: ""
                onResult.invoke(RecognitionResult(true, keyword), false)
                recognizer?.destroy()
                recognizer = null
            }
        })

        recognizer?.startListening(speechRecognizerIntent)
    }

    /**
     * Stops the [SpeechRecognizer].
     * Safe to call multiple times or if recognition was never started.
     */
    fun stopListening() {
        recognizer?.stopListening()
    }
}
