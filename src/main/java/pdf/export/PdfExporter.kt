/*
 * Exports the page loaded in a WebView to a PDF and opens PDFs in an external viewer. printToPdf
 * first calls prepareOutputTarget, which on API levels above Q finds or inserts a MediaStore
 * Downloads row and at Q and below makes sure a folder on external storage exists. A null target
 * ends in onFailure before any printing starts. Otherwise it builds A4 attributes with no margins
 * and hands the WebView's print adapter, the target and a ForwardingExportCallback to PdfWriter,
 * whose results reach the caller's ExportCallback unchanged.
 */
package pdf.export

import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.print.PrintAttributes
import android.provider.MediaStore
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.cylevo.dotcom.R
import java.io.File

/**
 * Prints WebView content to PDF through [PdfWriter], resolves the output
 * location and opens the resulting file in an external viewer.
 */
object PdfExporter {

    /**
     * Print the loaded WebView content to a PDF file, invoking [callback]
     * once the file lands on disk (or on failure).
     */
    fun printToPdf(context: Context, webView: WebView, fileName: String, callback: ExportCallback) {
        // A null target means no Downloads row could be found or inserted, or the folder could not
        // be created; the failure is reported only through the callback and nothing is thrown.
        val target = prepareOutputTarget(context, fileName) ?: run {
            callback.onFailure()
            return
        }

        val jobName = context.getString(R.string.app_name) + " Document"
        val attrs = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(PrintAttributes.Resolution("pdf", "pdf", 612, 792))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()

        // Exceptions thrown synchronously while building the writer or adapter, or from write
        // itself, become onFailure; results reported later arrive through the forwarding listener
        // instead.
        try {
            val writer = PdfWriter(attrs)
            val adapter = webView.createPrintDocumentAdapter(jobName)
            writer.write(
                context = context,
                adapter = adapter,
                directory = target.directory,
                uri = target.uri,
                documentName = fileName,
                callback = ForwardingExportCallback(callback),
            )
        } catch (e: Exception) {
            callback.onFailure()
        }
    }

    /** Opens [path]/[uri] in an external PDF viewer. */
    fun openPdf(context: Context, path: String, uri: Uri) {
        launchPdfViewer(context, path, uri)
    }

    fun launchPdfViewer(context: Context, path: String, uri: Uri) {
        val intent: Intent
        // Above Q the MediaStore uri goes straight to the viewer; at Q and below the path is
        // wrapped in a FileProvider content uri, and getUriForFile throws if the file lies outside
        // the paths that provider exposes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/pdf")
            // The read grant lets the chosen viewer app open the content uri.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        } else {
            val file = File(path)
            intent = Intent(Intent.ACTION_VIEW)
            val apkUri: Uri = FileProvider.getUriForFile(
                context, "com.cylevo.dotcom.fileprovider", file,
            )
            intent.setDataAndType(apkUri, "application/pdf")
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        val chooser = Intent.createChooser(intent, "Open File")
        try {
            // If no activity can handle the chooser, the exception is caught and its stack trace
            // printed, so the call returns without telling the user.
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Locates (or creates) the MediaStore Downloads entry for [fileName]. */
    fun findOrCreateDownloadUri(context: Context, fileName: String): Uri? {
        // Matching needs both the display name and this relative path with its trailing slash, so
        // a file with the same name in another folder is not reused.
        val relativePath = Environment.DIRECTORY_DOWNLOADS + "/"
        val projection = arrayOf(MediaStore.Downloads._ID)
        val selection = "${MediaStore.Downloads.DISPLAY_NAME}=? AND ${MediaStore.Downloads.RELATIVE_PATH}=?"
        val selectionArgs = arrayOf(fileName, relativePath)

        val resolver = context.contentResolver
        resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID)
                    val existingId = cursor.getLong(idIndex)
                    return ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, existingId)
                }
            }

        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.RELATIVE_PATH, relativePath)
            put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
        }
        // A thrown exception and a null result from insert both give null, which
        // prepareOutputTarget turns into an export failure.
        val newUri = runCatching {
            resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        }.getOrNull()

        return newUri
    }

    /** Resolves where the PDF should be written based on API version. */
    fun prepareOutputTarget(context: Context, fileName: String): PdfOutputTarget? {
        // This uses the same API-level split as launchPdfViewer, so a target made here matches the
        // branch that later opens it.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val uri = findOrCreateDownloadUri(context, fileName) ?: return null
            PdfOutputTarget(directory = File(""), uri = uri)
        } else {
            val dir = File(Environment.getExternalStorageDirectory().absolutePath + "/travelapp/")
            // An existing folder is reused; if mkdirs fails, the result is null.
            if (!dir.exists() && !dir.mkdirs()) return null
            PdfOutputTarget(directory = dir, uri = Uri.EMPTY)
        }
    }

    /**
     * Above Q the uri locates the output; at Q and below the directory does, and uri is Uri.EMPTY.
     */
    data class PdfOutputTarget(val directory: File, val uri: Uri)

    /** Callback invoked once the PDF has been written to disk (or failed). */
    interface ExportCallback {
        fun onSuccess(path: String, uri: Uri)
        fun onFailure()
    }

    /** Translates PdfWriter.PrintListener callbacks into public ExportCallback calls. */
    class ForwardingExportCallback(
        private val callback: ExportCallback,
    ) : PdfWriter.PrintListener {
        /**
         * Each listener call maps to exactly one call on the wrapped callback, with the same
         * arguments.
         */
        override fun onSuccess(path: String, uri: Uri) = callback.onSuccess(path, uri)
        override fun onFailure() = callback.onFailure()
    }
}
