/*
 * Handles one URL's answer within a batch, where instances given the same counter and list add to
 * them, and whichever answer brings the counter to urls.size delivers the batch. A successful body
 * is decoded and appended, while a failing last answer sends message 2 with the error text instead
 * of the bitmaps.
 */
package app.image.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import batch.BatchResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.InputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

internal class BitmapDownloadCallback(
    private val completedCount: AtomicInteger,
    private val bitmaps: MutableList<Bitmap?>,
    private val key: String,
    private val urls: List<String>,
    private val loader: BitmapBatchLoader,
    private val callback: (MutableList<Bitmap?>) -> Unit,
    private val resultHolder: Ref.ObjectRef<BatchResult?>
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        completedCount.incrementAndGet()

        // Unsuccessful HTTP responses still count toward completion but add no bitmap, so the list
        // can be shorter than urls and follows arrival order, not url order.
        if (response.isSuccessful) {
            response.body()?.use {
                var responseStream: InputStream = it.byteStream()
                // decodeStream returns null for data it cannot decode, and that null is still
                // appended.
                val bitmap = BitmapFactory.decodeStream(responseStream)
                bitmaps.add(bitmap)

                if (BitmapCache.get(key) != bitmap) {
                    BitmapCache.put(key, bitmap)
                }
            }
        }

        // every url has answered: hand the collected bitmaps to the main thread
        if (completedCount.get() == urls.size) {
            loader.postResult(bitmaps, callback)
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        completedCount.incrementAndGet()

        // An earlier failure only counts, so the batch is reported as failed only when the last
        // answer is a failure.
        if (completedCount.get() == urls.size) {
            resultHolder.element = BatchResult(null, t.message, callback)

            loader.mainHandler.sendMessage(loader.mainHandler.obtainMessage(2, resultHolder.element))
        }
    }
}
