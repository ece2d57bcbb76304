/*
 * Exports a print adapter's output to PDF by driving its two callbacks in order: onLayout runs
 * first, and only from onLayoutFinished is the output opened and onWrite called for all pages.
 * Each path ends in one listener call. Success follows a finished write. Failure follows a failed
 * or cancelled layout or write, or an output that cannot be opened. The descriptor is closed
 * before the listener hears of any write outcome.
 */
package pdf.export

import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import java.io.File

/**
 * Runs a [PrintDocumentAdapter] (e.g. a WebView's) through layout and write with [attributes],
 * and writes all pages as one PDF: into [uri] when it is not [Uri.EMPTY], else into
 * directory/documentName.
 */
class PdfWriter(private val attributes: PrintAttributes) {

    /**
     * onSuccess gets the written path and the uri as passed in, so for file output uri is
     * Uri.EMPTY.
     */
    interface PrintListener {
        fun onSuccess(path: String, uri: Uri)
        fun onFailure()
    }

    fun write(
        context: Context,
        adapter: PrintDocumentAdapter,
        directory: File,
        uri: Uri,
        documentName: String,
        callback: PrintListener,
    ) {
        // The old attributes, the cancellation signal and the extras are passed as null.
        adapter.onLayout(null, attributes, null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: android.print.PrintDocumentInfo?, changed: Boolean) {
                val file = File(directory, documentName)
                // Any exception while opening, such as a missing directory or a refused uri,
                // becomes null and so ends in a failure.
                val output: ParcelFileDescriptor? = runCatching {
                    if (uri != Uri.EMPTY) {
                        // Mode wt truncates, so an existing document is overwritten rather than
                        // appended to.
                        context.contentResolver.openFileDescriptor(uri, "wt")
                    } else {
                        ParcelFileDescriptor.open(
                            file,
                            ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_READ_WRITE
                        )
                    }
                }.getOrNull()
                if (output == null) {
                    callback.onFailure()
                    return
                }
                // path is the uri's string form, or the file's absolute path when uri is
                // Uri.EMPTY.
                val path = if (uri != Uri.EMPTY) uri.toString() else file.absolutePath
                adapter.onWrite(arrayOf(PageRange.ALL_PAGES), output, CancellationSignal(),
                    object : PrintDocumentAdapter.WriteResultCallback() {
                        override fun onWriteFinished(pages: Array<out PageRange>?) {
                            output.close()
                            callback.onSuccess(path, uri)
                        }

                        override fun onWriteFailed(error: CharSequence?) {
                            output.close()
                            callback.onFailure()
                        }

                        override fun onWriteCancelled() {
                            output.close()
                            callback.onFailure()
                        }
                    })
            }

            override fun onLayoutFailed(error: CharSequence?) {
                callback.onFailure()
            }

            override fun onLayoutCancelled() {
                callback.onFailure()
            }
        }, null)
    }
}
