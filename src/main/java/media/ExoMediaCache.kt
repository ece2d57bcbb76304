package media

import android.content.Context
import android.net.Uri
import androidx.media3.exoplayer.hls.HlsMediaSource
import j4.M_2
import java.io.File
import m4.V_2
import o4.f_2
import p4.D_2
import p4.y_2
import q4.b_2
import q4.c_2
import q4.q_2
import q4.t_2

@V_2
object ExoMediaCache {
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    const val MAX_CACHE_BYTES: Long = 50L * 1024L * 1024L
    const val CACHE_DIR_NAME: String = "demo_exo_media"

    private var cache: t_2? = null

    fun createHlsMediaSource(context: Context, uri: Uri): HlsMediaSource {
        // Built on the first call under the app cache directory, then reused by every later call.
        val cache = cache ?: t_2(
            File(context.cacheDir, CACHE_DIR_NAME),
            q_2(MAX_CACHE_BYTES),
            f_2(context),
        ).also { this.cache = it }

        return HlsMediaSource.Factory(createCacheDataSourceFactory(context, cache)).e(M_2.c(uri))
    }

    private fun createCacheDataSourceFactory(
        context: Context,
        cache: t_2,
    ): c_2.d_2 {
        val upstream = y_2.a_2(context)
        val downstream = D_2.a_2()

            val cacheSinkFactory = b_2.b_3().c(cache)

        // The sink factory and this builder are given the same cache instance.
        return c_2.d_2()
            .j(cache)
            .m(cacheSinkFactory)
            .l(downstream)
            .p(upstream)
    }
}
