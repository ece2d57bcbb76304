/*
 * Turns content and file URIs into filesystem path strings. getPath wraps getPathFromUri and turns
 * any exception into null. getPathFromUri picks a branch by document authority or URI scheme.
 * Where the URI itself holds no path, it queries the content resolver through getDataColumn for
 * one column of the first matching row. Column names, schemes and selection strings mostly come
 * from string resources.
 */
package app.openchat4

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import app.util.FileLogger
import com.cylevo.dotcom.R
import errors.ExceptionUtils

object RealPathUtil {

    /**
     * Returns the resource-named column from the first row. It returns null when the URI is null,
     * the query returns nothing or there is no row. The cursor is closed in finally even on the
     * early return, and a missing column throws.
     */
    fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {

        var cursor: Cursor? = null
        val column = context.getString(R.string.media_data_column)
        val projection = arrayOf(
            column
        )

        try {
            cursor = uri?.let {
                context.contentResolver.query(
                    it,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )
            }
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Method to extract the real path; returns null if it can't be resolved.
     */
    fun getPath(context: Context, fileUri: Uri): String? {
        // This catch covers failures inside getPathFromUri, such as a missing split index, a
        // non-numeric toLong or a missing column, so callers get null instead.
        try {
            return getPathFromUri(context, fileUri)
        } catch (e: Exception) {
            FileLogger.logTrace(ExceptionUtils.getStackTraceString(e))
        }
        return null
    }

    fun getPathFromUri(context: Context, uri: Uri): String? {
        var selection: String? = null
        var selectionArgs: Array<String>? = null

        val isDocumentUri: Boolean = DocumentsContract.isDocumentUri(context, uri)
        if (isDocumentUri) {
            if (isExternalStorageDocument(uri)) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                // The document ID is split on colons. For "X:Download/a.txt", split[0] is "X"; if
                // that matches the primary-type resource, the path becomes the external storage
                // directory plus "/Download/a.txt". Other types fall through to null.
                val split: Array<String> =
                    docId.split(":").toTypedArray()
                val type = split[0]
                if (context.getString(R.string.external_storage_primary_type).equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory()
                        .toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                // The downloads ID must be numeric for toLong; it is appended to the downloads
                // content URI before the query.
                val id: String = DocumentsContract.getDocumentId(uri)
                val contentUri: Uri = ContentUris.withAppendedId(
                    Uri.parse(context.getString(R.string.downloads_content_uri)), id.toLong()
                )
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split: Array<String> =
                    docId.split(":").toTypedArray()
                val mediaType: String? = split[0]
                var contentUri: Uri? = null
                // Image is matched by a literal, video and audio by resources. Any other type
                // leaves contentUri null, and getDataColumn then returns null.
                when (mediaType) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    context.getString(R.string.media_type_video) -> contentUri =
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI

                    context.getString(R.string.media_type_audio) -> contentUri =
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

                    else -> {}
                }

                selection = context.getString(R.string.media_id_selection)

                // split[1] is the row ID within the chosen media collection and is bound to the
                // resource selection.
                selectionArgs = arrayOf(split[1])


                return getDataColumn(context, contentUri, selection, selectionArgs)

            }
        } else if (context.getString(R.string.content_scheme).equals(uri.scheme, ignoreCase = true)) {
            // Google Photos URIs are not queried; their last path segment is returned as it is.
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(
                context,
                uri,
                null,
                null
            )
        } else if (context.getString(R.string.file_scheme).equals(uri.scheme, ignoreCase = true)) {
            // File URIs already carry the path.
            return uri.path
        }
        return null
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }
}
