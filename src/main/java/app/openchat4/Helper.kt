/*
 * Gathers stateless helpers for a chat screen. They fetch web pages and turn their meta tags into
 * link previews, prepare photos for upload, and read location, duration and size from photo and
 * video metadata. Others check connectivity, cancel stored notifications, and format message and
 * join times. A link preview takes two steps: getJsoupData or fetchHtmlDocument wraps the parsed
 * page with its list position in a PositionDocument, and parseLinkPreview then reads that
 * document. Photo upload runs through prepareImageForUpload, which names its output with
 * createImageFile and hands off to resizeImageFile, saveImageAsJpeg or rotateImageFile. The object
 * keeps no fields, and the methods that read ApplicationClass.appContext return a fallback (null,
 * zero, false, an empty string or host-only metadata) when it is unset.
 */
package app.openchat4

import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.util.Patterns
import android.webkit.MimeTypeMap
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import app.util.FileLogger
import chatroom.MessageData
import chatroom.PositionDocument
import chatroom.UrlMetaData
import com.google.android.gms.maps.model.LatLng
import com.cylevo.dotcom.ApplicationClass
import com.cylevo.dotcom.ResourceIds
import common.extension.toTextRequestBody
import common.extension.truncate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import servertime.ServerClock
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

object Helper {

    /**
     * Fetches and parses the page on the IO dispatcher and calls callback on that same background
     * thread, so a caller that updates UI must switch threads itself. Any failure, network or
     * parsing, is logged and reported as a null document; position is carried through unchanged so
     * the result can be matched to its item.
     */
    @JvmStatic
    fun getJsoupData(url: String, position: Int, callback: (PositionDocument?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val positionDocument = try {
                val doc = Jsoup.connect(url)
                    .userAgent("Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)").get()
                PositionDocument(doc, position)
            } catch (e: Exception) {
                FileLogger.logTrace(e.stackTraceToString())
                null
            }
            callback(positionDocument)
        }

    }

    /**
     * Builds, but does not create, a path in dir named IMG_ plus the current time as
     * yyyyMMdd_HHmmss_SSS in the default locale plus .jpg, so two calls in the same millisecond
     * return the same path. dir itself is created when absent, and a failed mkdirs is not
     * reported.
     */
    fun createImageFile(dir: File): String {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath + "/IMG_" +  SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(Date()) + ".jpg"
    }

    /**
     * Returns the EXIF GPS position as latitude then longitude, or null when the file has no GPS
     * tags or cannot be read; read errors are logged, not thrown.
     */
    fun getExifLatLng(path: String): LatLng? {
        try {
            val latLong = ExifInterface(path).latLong
            return latLong?.let {
                LatLng(it[0], it[1])
            }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }

        return null
    }

    /**
     * A missing orientation tag reads as normal and maps to 0, as do unreadable files, whose error
     * is only logged.
     */
    fun getExifRotation(file: File): Int {
        var rotation = 0
        try {
            val exif = ExifInterface(file.path)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            rotation = exifOrientationToDegrees(orientation)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
        return rotation
    }

    /**
     * Integer division drops partial units: a 90-minute gap gives hours 1 and "1" plus the hours
     * suffix, 30 minutes gives hours 0 and minutes 30, and under a minute gives the no-time text.
     * When joinChatTime is later than currentTime both values are zero or negative, so the no-time
     * text is returned too. From 24 hours on, the join date itself is shown instead.
     */
    @Composable
    fun getJoinChatDifference(joinChatTime: Date, currentTime: Date): String {
        val timeDiff = currentTime.time - joinChatTime.time
        val hours = timeDiff / (1000 * 60 * 60)
        val minutes = (timeDiff / (1000 * 60)) % 60

        return if (hours >= 24) {
            // The result joins the year_format, dotted_month_format and dotted_day_format outputs
            // in that order with dots, whatever the local variable names say.
            val date = SimpleDateFormat(stringResource(id = ResourceIds.StringIds.dotted_day_format), Locale.getDefault()).format(joinChatTime)
            val month = SimpleDateFormat(stringResource(id = ResourceIds.StringIds.dotted_month_format), Locale.getDefault()).format(joinChatTime)
            val day = SimpleDateFormat(stringResource(id = ResourceIds.StringIds.year_format), Locale.getDefault()).format(joinChatTime)
            "$day.$month.$date"
        } else if (hours > 0) {
             "${hours}" + stringResource(id = ResourceIds.StringIds.hours_ago_suffix)
        } else if (minutes > 0) {
            "${minutes}" + stringResource(id = ResourceIds.StringIds.minutes_ago_suffix)
        } else {
            stringResource(id = ResourceIds.StringIds.no_time_text)
        }
    }

    /**
     * Blocking counterpart of getJsoupData. It runs on the calling thread, accepts any content
     * type rather than only HTML, logs the whole body and parses it as HTML. Network and HTTP
     * errors are not caught here and reach the caller.
     */
    fun fetchHtmlDocument(url: String, position: Int): PositionDocument {
        val connectionResponse = Jsoup.connect(url).ignoreContentType(true).execute()

        val response = connectionResponse.body()
        FileLogger.logVerbose(response)
        val middleDocument = Jsoup.parse(response);
        return PositionDocument(middleDocument, position)
    }

    fun getMimeType(uri: Uri): String? {
        val contentResolver: ContentResolver = ApplicationClass.appContext?.contentResolver ?: return null

        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            contentResolver.getType(uri)
        } else {
            val fileExtension: String = File(uri.toString()).extension
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }
    }

    /**
     * Uses the English resource pattern when the default language is "en", which is what
     * Locale.ENGLISH.toString() yields. Locale.KOREA fixes symbols such as the AM/PM marker
     * whatever the device locale. A null time or any formatting failure yields an empty string,
     * which equalTime then compares.
     */
    @Composable
    fun getTimeCurrentTimeZone(timeMillis: Long?): String {
        val str = runCatching {
            timeMillis?.let {
                val date = Date(it)
                val formatTime = if(Locale.getDefault().language == Locale.ENGLISH.toString()) {
                    SimpleDateFormat(stringResource(id = ResourceIds.StringIds.time_format_english), Locale.KOREA)
                }else {
                    SimpleDateFormat(stringResource(id = ResourceIds.StringIds.time_format), Locale.KOREA)
                }
                formatTime.format(date)
            } ?: ""
        }.getOrDefault("")
        return str
    }

    /**
     * The host comes from messageUrl, and a malformed URL throws before anything else runs. Each
     * meta element is then tested against attribute names and values read from string resources.
     * Every match overwrites its field, so the last matching tag in document order wins: a tag
     * matching meta_title followed by one matching meta_og_title leaves the og value. Without an
     * application context only the host is set.
     */
    fun parseLinkPreview(result: PositionDocument, messageUrl: String): UrlMetaData {
        val baseURL = URL(messageUrl)
        val host = baseURL.host
        val urlMetadata = UrlMetaData(host, "", "", "")
        val metaElements = result.document.getElementsByTag("meta")
        val context = ApplicationClass.appContext ?: return urlMetadata

            // The when takes only the first matching case for each element, so one tag never fills
            // two fields.
            for (element in metaElements) {
                when {
                    element.attr(context.getString(ResourceIds.StringIds.meta_property_attribute)) == context.getString(ResourceIds.StringIds.meta_og_image) -> {
                        urlMetadata.thumbnailURL = element.attr(context.getString(ResourceIds.StringIds.meta_content_attribute))
                    }
                    element.attr(context.getString(ResourceIds.StringIds.meta_name_attribute)) == context.getString(ResourceIds.StringIds.meta_title) -> {
                        urlMetadata.title = element.attr(context.getString(ResourceIds.StringIds.meta_content_attribute))
                    }
                    element.attr(context.getString(ResourceIds.StringIds.meta_property_attribute)) == context.getString(ResourceIds.StringIds.meta_og_title) -> {
                        urlMetadata.title = element.attr(context.getString(ResourceIds.StringIds.meta_content_attribute))
                    }
                    element.attr(context.getString(ResourceIds.StringIds.meta_name_attribute)) == context.getString(ResourceIds.StringIds.meta_description) -> {
                        urlMetadata.description = element.attr(context.getString(ResourceIds.StringIds.meta_content_attribute))
                    }
                    element.attr(context.getString(ResourceIds.StringIds.meta_property_attribute)) == context.getString(ResourceIds.StringIds.meta_og_description) -> {
                        urlMetadata.description = element.attr(context.getString(ResourceIds.StringIds.meta_content_attribute))
                    }
                }

            }
            try {
                // The title element's text is used only when no meta tag supplied a title.
                if (urlMetadata.title.isEmpty()) {
                    // text() joins the text of every element found with the meta_title resource
                    // string as tag name, so several matches merge into one title.
                    val title =
                        result.document.getElementsByTag(context.getString(ResourceIds.StringIds.meta_title)).text()
                    urlMetadata.title = title
                }
            } catch (e: Exception) {
                FileLogger.logTrace(e.stackTraceToString())
            }

        return urlMetadata
    }

    /**
     * Returns the duration metadata (milliseconds) only when the source reports a video/ MIME
     * type. Audio, unknown types, a missing or non-numeric duration and read errors all give 0.
     * The early return for a missing context sits inside try, so finally still releases the
     * retriever.
     */
    fun getVideoDuration(uri: Uri?): Int {
        if (uri == null) return 0
        var out = 0
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(ApplicationClass.appContext ?: return 0, uri)
            val mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)

            out = if (mimeType != null && mimeType.startsWith("video/")) {
                val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                durationStr?.toIntOrNull() ?: 0
            } else {
                0
            }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        } finally {
            mmr.release()
        }

        return out
    }

    /**
     * Slashes are removed and the text is split at its last plus or minus sign. For
     * "+12.5-034.25/" that sign is at index 5 of "+12.5-034.25", giving latitude 12.5 and
     * longitude -34.25. A string with no sign, or with only a leading one, makes parsing throw
     * inside try, and the method logs it and returns null.
     */
    fun getVideoLocation(uri: Uri?): LatLng? {
        if (uri == null) return null
        var latLng:LatLng? = null

        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(ApplicationClass.appContext ?: return null, uri)
            val location = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION).orEmpty()

            if (location.isNotEmpty()) {
                val tmpStr = location.replace("/", "")

                // The longitude starts at the last '+' or '-' sign
                val latLngIndex = run {
                    var lastIndex = tmpStr.length - 1
                    var findIndex = -1
                    while(true) {
                        val char = tmpStr[lastIndex--]
                        if (char == '+' || char == '-') {
                            findIndex = lastIndex + 1
                            break
                        }

                        if (lastIndex < 0) {
                            break;
                        }
                    }
                    findIndex
                }

                val lat = tmpStr.subSequence(0, latLngIndex).toString().toDouble()
                val lng = tmpStr.subSequence(latLngIndex, tmpStr.length).toString().toDouble()

                latLng = LatLng(lat, lng)
            }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        } finally {
            mmr.release()
        }
        return latLng
    }

    /**
     * True only when the active network reports Wi-Fi, cellular or Ethernet transport. No context,
     * no active network, missing capabilities or any other transport give false.
     */
    fun isNetworkAvailable(): Boolean {
        val context = ApplicationClass.appContext ?: return false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * Applies the same transport test as isNetworkAvailable to a caller-supplied context.
     */
    @Deprecated(message = "Context를 인자로 가져오기 보다 애플리케이션 클래스에서 바로 가져와서 쓰면, View에 대한 종속성이 사라진다.")
    fun isNetworkAvailableLegacy(context: Context?): Boolean {
        val connectivityManager = context?.getSystemService(
            Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * Opens url in a Custom Tab whose close button shows the imageId drawable. getDrawableBitmap
     * throws for drawables that are neither bitmap nor vector, so such an id makes this method
     * throw before the tab opens.
     */
    fun showNotification(context: Context, url: String, imageId: Int) {
        val builder = CustomTabsIntent.Builder()
        getDrawableBitmap(context, imageId)?.let {
            builder.setCloseButtonIcon(it)
        }
        builder.build().launchUrl(context, url.toUri())

    }

    /**
     * Parses the height metadata as a Double, falling back to 368.0 when the key is absent; a
     * non-numeric value throws.
     */
    fun getVideoHeight( mediaMetadataRetriever: MediaMetadataRetriever): Double {


        var height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).orEmpty()
        if (height.isNotEmpty())
            return height.toDouble()
        else
            return 368.0
    }

    /**
     * Same as getVideoHeight for width, with 640.0 as the fallback.
     */
    fun getVideoWidth( mediaMetadataRetriever: MediaMetadataRetriever): Double {
        var width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).orEmpty()
        if (width.isNotEmpty())
            return width.toDouble()
        else
            return 640.0
    }
    /**
     * The bounds-only decode fills outWidth and outHeight without allocating pixels. When the
     * longer side exceeds 1800, resizeImageFile scales and EXIF-rotates the image: a 4000x3000
     * photo goes there, 1800x1200 does not. Otherwise a path not ending in jpg, ignoring case, is
     * re-encoded by saveImageAsJpeg, which includes .jpeg files. A gallery JPEG goes to
     * rotateImageFile, and any other JPEG is returned untouched. Returns an empty string without
     * an application context.
     */
    @Throws(Exception::class)
    suspend fun prepareImageForUpload(imagePath: String, isFromGallery: Boolean = false): String {
        val originImagePath = imagePath
        val context = ApplicationClass.appContext
        if (context == null) return ""
        // The suffix is appended straight onto the files-directory path with no separator, so the
        // folder is a sibling of that directory whose name ends in the suffix. A failed mkdir is
        // only logged.
        val myDirectory = File(context.getExternalFilesDir(null)?.absolutePath + ".ExampleCo")
        if (!myDirectory.exists()) {
            if (!myDirectory.mkdir()) {
                FileLogger.logTrace("ProblemCreatingImageFolder " + myDirectory.path)
            }
        }
        val newImagePath = createImageFile(myDirectory)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(originImagePath, options)
        return if (options.outWidth.coerceAtLeast(options.outHeight) > 1800) {
            // image size adjustment
            Helper.resizeImageFile(originImagePath, newImagePath, options.outWidth, options.outHeight)
        } else {
            // If the file is not in JPEG format, Convert to JPEG format
           val temp = if (!originImagePath.endsWith("jpg", true)) {
               Helper.saveImageAsJpeg(originImagePath, newImagePath)
            } else {
               if (isFromGallery)
                    Helper.rotateImageFile(originImagePath, newImagePath)
                else
                    originImagePath
            }
           temp
        }
    }

    /**
     * Returns 40% of the bitrate metadata, rounded: 1000000 gives 400000, and a missing key uses
     * 600000, giving 240000. A non-numeric value throws NumberFormatException.
     */
    fun getThumbnailFrameTime(mediaMetadataRetriever: MediaMetadataRetriever): Int {
        val bitrateStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
        val bitrate = bitrateStr?.toInt() ?: 600000

        return (bitrate * 0.4).roundToInt()
    }

    /**
     * Writes a copy only when EXIF asks for 90, 180 or 270 degrees; otherwise nothing is written
     * and the original path is returned. decodeFile ignores EXIF, so the rotation is applied to
     * the pixels here and saved as JPEG at quality 100.
     */
    fun rotateImageFile(originImagePath: String, newImagePath: String) : String {
        val bitmap= BitmapFactory.decodeFile(originImagePath)
        val rotation = getExifRotation(File(originImagePath))
        if (rotation != 0) {
            val rotatedBitmap: Bitmap = rotateBitmap(bitmap, rotation)
            // Save the rotated bitmap to a new file
            FileOutputStream(newImagePath).use { fout ->
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.flush()
            }
            return newImagePath
        }
        // Nothing was written to the new path, so keep the original file
        return originImagePath
    }

    /**
     * True for the first message, after an item whose content type is not a message, after a
     * different user, or when both timestamps render differently under getTimeCurrentTimeZone. A
     * previous item with a null content type does not count as a non-message. It is composable
     * because equalTime reads string resources.
     */
    @Composable
    fun checkShowTime(data: MessageData, prevAppMessage: MessageData?): Boolean {
        return prevAppMessage != null && ((prevAppMessage.getContentTypeEnum() != null && !prevAppMessage.getContentTypeEnum()!!.isMessage) ||
                prevAppMessage.userId != data.userId || !equalTime(prevAppMessage.timestamp, data.timestamp)) || prevAppMessage == null
    }

    /**
     * Uses exactly the condition of checkShowTime, so both return the same value for the same pair
     * of messages.
     */
    @Composable
    fun checkShowUserProfile(data: MessageData, prevAppMessage: MessageData?): Boolean {
        return prevAppMessage != null && ((prevAppMessage.getContentTypeEnum() != null && !prevAppMessage.getContentTypeEnum()!!.isMessage) ||
                prevAppMessage.userId != data.userId || !equalTime(prevAppMessage.timestamp, data.timestamp)) || prevAppMessage == null
    }

    /**
     * Ids for a chat are stored as one comma-separated string, so "12,15" cancels 12 and 15. A
     * non-numeric entry is logged and skipped without stopping the loop. The stored list is
     * cleared afterwards even when it was empty. If reading the preference throws, the outer catch
     * logs it and nothing is cleared.
     */
    fun cancelNotifications(chatId: Int, context: Context, openChatPreference: OpenChatPreference) {
        try {
            val notificationIds = openChatPreference.getNotificationIds(chatId.toString())
            if (!TextUtils.isEmpty(notificationIds)) {
                val ids = notificationIds.split(",").toTypedArray()
                val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE)
                val notificationManager = systemService as? NotificationManager
                for (i in ids.indices) {

                    try {
                        notificationManager?.cancel(ids[i].toInt())
                    } catch (e: Exception) {
                        FileLogger.logTrace(e.stackTraceToString())
                    }
                }
            }
            openChatPreference.setNotificationIds(chatId.toString(), "")
        }catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    /**
     * The longer side becomes 1800 and the other keeps the ratio. 4000x3000 gives 1800x1350 and
     * 3000x4000 gives 1350x1800, while a square takes the else branch at 1800x1800. Any exception
     * prints its stack trace and returns oldImagePath, so the caller gets the unscaled original.
     */
    suspend fun resizeImageFile(oldImagePath: String, newImagePath: String, oldWidth: Int, oldHeight: Int): String {

        var targetWidth = 1800
        val targetHeight: Int = if (oldWidth > oldHeight)
            (oldHeight * targetWidth.toFloat() / oldWidth).toInt()
        else {
            targetWidth = (oldWidth * 1800f / oldHeight).toInt()
            1800
        }
        var sampleSize = 1 // Default is no downsampling
        try {
            while (oldWidth / (sampleSize * sampleSize) > targetWidth) {
                sampleSize++ // Increase sampleSize until the image width will be less than targetWidth after decoding
            }

            FileLogger.logVerbose(
                "origin: " + oldWidth + ", " + oldHeight +
                        "  target: " + targetWidth + ", " + targetHeight +
                        "  sampleSize: " + sampleSize
            )
            val options = BitmapFactory.Options()
            options.inSampleSize = sampleSize // Set sampleSize to reduce the image size when decoded
            options.inTempStorage = ByteArray(16 * 1024)
            val source = BitmapFactory.decodeFile(oldImagePath, options)
            FileLogger.logVerbose("" + source.width + ", " + source.height)
            val pExif = ExifInterface(oldImagePath)
            val orientation = pExif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            FileLogger.logVerbose("Exif: $orientation")
            val m = Matrix()
            // Scales are taken from the bitmap the decoder actually returned, so the output
            // reaches the target size whatever subsampling was applied. Rotation is posted after
            // scaling, so a 90 or 270 tag swaps the written size, 1350x1800 for a 4000x3000
            // source. Flipped orientations get scaling only.
            val scaleWidth = targetWidth.toFloat() / source.width
            val scaleHeight = targetHeight.toFloat() / source.height
            m.setScale(scaleWidth, scaleHeight)
            when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> { }
                ExifInterface.ORIENTATION_ROTATE_90 -> m.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> m.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> m.postRotate(270f)
            }
            val bitmapOut = Bitmap.createBitmap(
                source,
                0, 0, source.width, source.height, m, true
            )
            FileLogger.logVerbose(
                "out " + bitmapOut.width + " "
                        + bitmapOut.height
            )
            FileOutputStream(newImagePath).use { fout ->
                bitmapOut.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.flush()
            }
            return newImagePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return oldImagePath
    }


    /**
     * Re-encodes any decodable image as JPEG at quality 100 without reading EXIF, so the pixels
     * keep their stored orientation.
     */
    fun saveImageAsJpeg(originImagePath: String, newImagePath: String): String {
        val bitmapOut = BitmapFactory.decodeFile(originImagePath)

        // Save the bitmap as JPEG at full quality
        FileOutputStream(newImagePath).use { fout ->
            bitmapOut.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                fout
            )
            fout.flush()
        }
        return newImagePath
    }

    /**
     * Divides by densityDpi over the 160 dpi baseline: at 480 dpi the factor is 3, so 90 px
     * becomes 30 dp.
     */
    fun pxToDp(px: Float, context: Context): Float {
        return px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Replaces the current clip with textToCopy as plain text under an empty label.
     */
    fun copyToClipboard(context: Context, textToCopy: String) {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("", textToCopy)
        clipboard.setPrimaryClip(clip)
    }

    fun parseStringData(stringData: String) = stringData.toTextRequestBody()

    /**
     * Compares formatted date strings, not raw values, so two times that render as the same day
     * match. Two nulls both become "" and count as equal.
     */
    @Composable
    fun equalDate(time1: Long?, time2: Long?): Boolean {
        val date1 = getDateCurrentTimeZone(time1)
        val date2 = getDateCurrentTimeZone(time2)
        return date1 == date2
    }

    /**
     * Compares the strings from getTimeCurrentTimeZone, so two timestamps are equal when they
     * render the same under the time pattern. This drives checkShowTime and checkShowUserProfile.
     */
    @Composable
    fun equalTime(time1: Long?, time2: Long?): Boolean {
        val date1 = getTimeCurrentTimeZone(time1)
        val date2 = getTimeCurrentTimeZone(time2)
        return date1 == date2
    }

    /**
     * Only the three pure rotations map to degrees; normal, undefined and every flipped or
     * transposed orientation give 0.
     */
    private fun exifOrientationToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    /**
     * Returns every non-overlapping match of the platform web URL pattern in order of appearance,
     * keeping duplicates. The pattern is recompiled on each call.
     */
    fun extractUrls(text: String): List<String> {
        val regex = Regex(Patterns.WEB_URL.pattern())
        return regex.findAll(text)
            .map { it.value }
            .toList()
    }

    /**
     * Renders the vector at its intrinsic pixel size into an ARGB_8888 bitmap, which keeps
     * transparency.
     */
    private fun vectorDrawableToBitmap(drawable: VectorDrawable): Bitmap {
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * A missing resource or any drawable that is neither bitmap nor vector throws
     * IllegalArgumentException, so this never actually returns null.
     */
    private fun getDrawableBitmap(context: Context, imageId: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, imageId)
        return when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            is VectorDrawable -> vectorDrawableToBitmap(drawable)
            else -> throw IllegalArgumentException("Unable to convert to bitmap")
        }
    }
    /**
     * createBitmap sizes the output to the rotated bounds with filtering on, so 90 or 270 swaps
     * width and height.
     */
    private fun rotateBitmap(bitmap: Bitmap, rotation: Int): Bitmap {
        val matrix = Matrix()
        matrix.preRotate(rotation.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
    /**
     * English locales get one resource pattern; others join year, month and day parts from
     * separate resource patterns with dots. A null date or a formatting failure gives an empty
     * string.
     */
    @Composable
    fun getChatImageDate(date: Date?): String {
        val str = runCatching {
            date?.let {
                if(Locale.getDefault().language == Locale.ENGLISH.toString()) {
                    SimpleDateFormat(stringResource(ResourceIds.StringIds.chat_image_date_format_english), Locale.KOREA).format(it)
                }else {
                    val dayFormat = SimpleDateFormat(stringResource(id = ResourceIds.StringIds.dotted_day_format), Locale.KOREA)
                    val monthFormat = SimpleDateFormat(stringResource(id = ResourceIds.StringIds.dotted_month_format), Locale.KOREA)
                    val yearFormat = SimpleDateFormat(stringResource(id = ResourceIds.StringIds.year_format), Locale.KOREA)

                    "${yearFormat.format(it)}.${monthFormat.format(it)}.${dayFormat.format(it)}"
                }
            } ?: ""
        }.getOrDefault("")
        return str
    }

    /**
     * Compares against the device clock, not ServerClock. For the same day it shows the time with
     * its AM/PM marker, using KK (0–11) for the morning marker and hh (1–12) otherwise, so 00:30
     * shows 00 and 12:30 shows 12. Otherwise the truncate(4) values of both yyyyMMdd strings
     * choose between the month-day and yy.MM.dd forms. Null or "0" gives ""; a non-numeric string
     * throws NumberFormatException.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatChatTime(timestamp: String?): String {
        if (timestamp != null && timestamp != "0") {
            val strMonth = SimpleDateFormat("yyyyMMdd", Locale.KOREAN).format(Date())
            val strTimeStamp = SimpleDateFormat("yyyyMMdd", Locale.KOREAN).format(timestamp.toLong())
            val ampm = SimpleDateFormat("a", Locale.KOREA).format(timestamp.toLong()).toString()
            if(strMonth == strTimeStamp){
                if(ampm == "오전") {
                    return SimpleDateFormat("a KK:mm", Locale.KOREAN).format(timestamp.toLong())
                }else {
                    return SimpleDateFormat("a hh:mm", Locale.KOREAN).format(timestamp.toLong())
                }
            }else{
                if (strMonth.truncate(4) == strTimeStamp.truncate(4)) {
                    return SimpleDateFormat("MM월 dd일", Locale.KOREAN).format(timestamp.toLong())
                }else{
                    return SimpleDateFormat("yy.MM.dd", Locale.KOREAN).format(timestamp.toLong())
                }
            }
        }else {
            return ""
        }
    }

    /**
     * Measures the parsed time against ServerClock's offset-adjusted time through
     * getJoinChatDifference. A null, empty or "0" timestamp, or any failure caught by runCatching,
     * gives the no-time text.
     */
    @Composable
    fun getDateJoinChatDifference(timestamp: String?): String {
        return if (!timestamp.isNullOrEmpty() && timestamp != "0") {
            runCatching {
                val long = timestamp.toLong()
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = long
                val date = calendar.time

                val currentCalendar = Calendar.getInstance()
                currentCalendar.timeInMillis = ServerClock.currentTimeMillisWithOffset()
                val currentTime = currentCalendar.time

                getJoinChatDifference(date, currentTime)

            }.getOrElse {
                stringResource(id = ResourceIds.StringIds.no_time_text)
            }
        } else {
            stringResource(id = ResourceIds.StringIds.no_time_text)
        }
    }

    /**
     * Each part is followed by its resource suffix and a space, so the result ends with a trailing
     * space; English locales use a single resource pattern. Null or a failure gives "", which
     * equalDate compares directly.
     */
    @Composable
    fun getDateCurrentTimeZone(timeMillis: Long?): String{
        val str = runCatching {
            timeMillis?.let {
                val date = Date(it)
                if(Locale.getDefault().language == Locale.ENGLISH.toString()) {
                    SimpleDateFormat(stringResource(ResourceIds.StringIds.date_format_english), Locale.KOREA).format(date)
                }else {
                    val dayFormat = SimpleDateFormat(stringResource(id = ResourceIds.StringIds.day_format), Locale.KOREA)
                    val monthFormat = SimpleDateFormat(stringResource(id = ResourceIds.StringIds.month_format), Locale.KOREA)
                    val yearFormat = SimpleDateFormat(stringResource(id = ResourceIds.StringIds.year_format), Locale.KOREA)

                    "${yearFormat.format(date)}${stringResource(id = ResourceIds.StringIds.year_suffix)} ${monthFormat.format(date)}${stringResource(id = ResourceIds.StringIds.month_suffix)} ${dayFormat.format(date)}${stringResource(id = ResourceIds.StringIds.day_suffix)} "
                }
            } ?: ""

        }.getOrDefault("")
        return str
    }

    /**
     * Context-based counterpart of getDateJoinChatDifference that hands the parsed time and
     * ServerClock's offset time to formatTimeDifference.
     */
    fun formatRelativeTime(activity: Context, timestamp: String?): String {

        // 주어진 timestamp가 없거나 "0"이면 기본 문구를 반환합니다.
        if (timestamp.isNullOrEmpty() || timestamp == "0") {
            return activity.getString(ResourceIds.StringIds.no_time_text)
        }

        return try {
            // timestamp를 Long 타입으로 변환합니다.
            val timestampValue = timestamp.toLong()

            // timestamp를 Date 객체로 변환합니다.
            val timestampDate = Calendar.getInstance().apply {
                timeInMillis = timestampValue
            }.time

            // 현재 날짜와 시간을 Date 객체로 가져옵니다.
            val currentDate = Calendar.getInstance().apply {
                timeInMillis = ServerClock.currentTimeMillisWithOffset()
            }.time

            formatTimeDifference(activity, timestampDate, currentDate)

        } catch (ex: Exception) {
            FileLogger.logTrace(ex.stackTraceToString())
            // 오류가 발생하면 기본 문구를 반환합니다.
            activity.getString(ResourceIds.StringIds.no_time_text)
        }
    }

    /**
     * Same day is decided by formatting both dates with same_day_compare_format, and different
     * days show the full date. Same-day gaps use integer division: 10:00 against 12:30 is 150
     * minutes and 2 hours, shown as "2" plus the hours suffix. 45 minutes shows minutes, and under
     * a minute or a future timestamp gives the no-time text.
     */
    private fun formatTimeDifference(context: Context, timestampDate: Date, currentDate: Date): String {
        val isSameDate = DateFormat.format(context.getString(ResourceIds.StringIds.same_day_compare_format), timestampDate) ==
                DateFormat.format(context.getString(ResourceIds.StringIds.same_day_compare_format), currentDate)

        if (!isSameDate) {
            // 날짜가 다른 경우 날짜를 표시합니다.
            val date = SimpleDateFormat(context.getString(ResourceIds.StringIds.day_format), Locale.getDefault()).format(timestampDate)
            val month = SimpleDateFormat(context.getString(ResourceIds.StringIds.month_format), Locale.getDefault()).format(timestampDate)
            val day = SimpleDateFormat(context.getString(ResourceIds.StringIds.relative_year_format), Locale.getDefault()).format(timestampDate)
            return "$day${context.getString(ResourceIds.StringIds.year_suffix)} $month${context.getString(ResourceIds.StringIds.month_suffix)} $date${context.getString(
                ResourceIds.StringIds.day_suffix)} "
        }

        // 현재 시간과 타임스탬프의 시간을 밀리초 단위로 가져옵니다.
        val diffInMillisecond = currentDate.time - timestampDate.time

        // 밀리초를 분, 시간, 일 단위로 변환합니다.
        val diffInMinute = diffInMillisecond / 60000
        val diffInHour = diffInMillisecond / 3600000
        val diffInDay = diffInMillisecond / 86400000

        return when {
            // 24시간 이상 차이가 나는 경우 날짜를 표시합니다.
            diffInDay > 0 -> {
                val date = SimpleDateFormat(context.getString(ResourceIds.StringIds.day_format), Locale.getDefault()).format(timestampDate)
                val month = SimpleDateFormat(context.getString(ResourceIds.StringIds.month_format), Locale.getDefault()).format(timestampDate)
                "$month${context.getString(ResourceIds.StringIds.month_suffix)} $date${context.getString(ResourceIds.StringIds.day_suffix)} "
            }
            // 1시간 이상 차이가 나는 경우 시간 차이를 표시합니다.
            diffInHour > 0 -> "${diffInHour}${context.getString(ResourceIds.StringIds.hours_ago_suffix)}"
            // 1분 이상 차이가 나는 경우 분 차이를 표시합니다.
            diffInMinute > 0 -> "${diffInMinute}${context.getString(ResourceIds.StringIds.minutes_ago_suffix)}"
            // 그렇지 않은 경우 기본 문구를 표시합니다.
            else -> context.getString(ResourceIds.StringIds.no_time_text)
        }
    }

}
