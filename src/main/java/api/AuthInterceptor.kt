/*
 * Adds an Accept-Language header from the device's default locale and a bearer Authorization
 * header to every outgoing OkHttp request, then passes it down the chain.
 */
package api

import app.auth2.AuthLocalDataSource
import okhttp3.Interceptor
import okhttp3.Response
import dagger.Lazy
import java.util.Locale

class AuthInterceptor(private val authLocalDataSource: Lazy<AuthLocalDataSource>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        val requestBuilder = original.newBuilder()

        val defaultLocale = Locale.getDefault()
        val lang = defaultLocale.language

        // header() replaces any existing value of that name, and method() keeps the original verb
        // and body.
        requestBuilder.header("Accept-Language", lang)
                .header("Authorization", "Bearer ${authLocalDataSource.get().getToken()}")
            .method(original.method, original.body)

        return chain.proceed(requestBuilder.build())

    }
}
