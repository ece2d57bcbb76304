/*
 * Gzips a byte array entirely in memory and returns the compressed bytes.
 */
package app.utils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream

object GzipCompressor {

    @Throws(IOException::class)
    fun compress(data: ByteArray): ByteArray {
        // The input size is only the buffer's starting capacity, and the buffer grows if needed.
        ByteArrayOutputStream(data.size).use { byteArrayOutputStream ->
            GZIPOutputStream(byteArrayOutputStream).use { gzipOutputStream ->
                gzipOutputStream.write(data)
                // finish writes the gzip trailer before the buffer is read. Without it, the
                // returned bytes would be incomplete.
                gzipOutputStream.finish()
                return byteArrayOutputStream.toByteArray()
            }
        }
    }
}
