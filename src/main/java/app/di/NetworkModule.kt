/*
 * Builds the HTTP stack for Hilt: gateway, open chat and internal Retrofit instances, each told
 * apart by a qualifier, plus an unqualified one for EventApi, each turned into a singleton API
 * interface. Gateway and open chat clients come from createOkHttpClient, where Manager picks the
 * interceptor, while the internal client is built on its own with two-hour timeouts. Auth data
 * sources arrive as Lazy, so the gateway service and AuthRemoteDataSource, which needs that
 * service, can both be built.
 */
package app.di

import com.google.gson.GsonBuilder
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import android.os.Handler
import android.os.Looper
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import api.AuthInterceptor
import api.EventApi
import api.GwInterceptor
import api.ResultCallAdapterFactory
import api.TravelApiService
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.openchat.push.OpenChatApi
import app.serverconfig.ServerEnvironment
import okhttp3.OkHttpClient
import com.facebook.flipper.android.AndroidFlipperClient
import com.facebook.flipper.core.FlipperPlugin
import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import java.util.concurrent.TimeUnit

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Qualifiers separate the Retrofit, OkHttpClient and API bindings that share a type; a
     * consumer must carry the same annotation to receive the matching singleton.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class GatewayQualifier

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class InternalQualifier

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class OpenChatQualifier

    /**
     * Picks what createOkHttpClient installs: GW gets GwInterceptor with all three data sources,
     * OPEN_CHAT gets AuthInterceptor with only AuthLocalDataSource.
     */
    enum class Manager { OPEN_CHAT, GW }

    fun createOkHttpClient(
        manager: Manager,
        authRemoteDataSource: Lazy<AuthRemoteDataSource>,
        authLocalDataSource: Lazy<AuthLocalDataSource>,
        userLocalDataSource: Lazy<UserLocalDataSource>
    ) = OkHttpClient.Builder().apply {
        // 플리퍼
        AndroidFlipperClient.getInstanceIfInitialized()?.let { client ->
            (client.getPlugin<FlipperPlugin>(NetworkFlipperPlugin.ID) as? NetworkFlipperPlugin)?.run {
                // OkHttp runs network interceptors after application interceptors such as the one
                // added below, so Flipper records each request as sent; it is attached only when
                // Flipper is already initialized with its network plugin.
                addNetworkInterceptor(FlipperOkhttpInterceptor(this))
            }
        }

        //add authorization interceptor
        addInterceptor(
            when (manager) {
                Manager.OPEN_CHAT -> AuthInterceptor(authLocalDataSource)
                Manager.GW -> GwInterceptor(authRemoteDataSource, authLocalDataSource, userLocalDataSource)
            }
        )

        when (manager) {
            Manager.OPEN_CHAT -> {
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
            }

            Manager.GW -> {
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
            }
        }
    }.build()

    @OpenChatQualifier
    @Singleton
    @Provides
    fun provideOpenChatApi(@OpenChatQualifier retrofit: Retrofit): OpenChatApi = retrofit.create(OpenChatApi::class.java)

    /**
     * Same OpenChatApi interface as provideOpenChatApi, but built on the internal Retrofit, so its
     * calls go through the two-hour client.
     */
    @InternalQualifier
    @Singleton
    @Provides
    fun provideInternalApi(@InternalQualifier retrofit: Retrofit): OpenChatApi = retrofit.create(OpenChatApi::class.java)

    /**
     * This is the InternalQualifier OkHttpClient that provideRetrofit takes.
     */
    @InternalQualifier
    @Singleton
    @Provides
    fun provideLongTimeoutClient(
        authLocalDataSource: Lazy<AuthLocalDataSource>
    ) = OkHttpClient.Builder().apply {
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        // A connection attempt, and each wait for bytes on a read or write, may last up to two
        // hours before the call fails.
        connectTimeout(2, TimeUnit.HOURS)
        readTimeout(2, TimeUnit.HOURS)
        writeTimeout(2, TimeUnit.HOURS)

        // 플리퍼
        AndroidFlipperClient.getInstanceIfInitialized()?.let { client ->
            (client.getPlugin<FlipperPlugin>(NetworkFlipperPlugin.ID) as? NetworkFlipperPlugin)?.run {
                addNetworkInterceptor(FlipperOkhttpInterceptor(this))
            }
        }

        //add authorization interceptor
        addInterceptor(AuthInterceptor(authLocalDataSource))
    }.build()

    /**
     * Same base URL as provideOpenChatRetrofit. Only the client passed to client differs.
     */
    @InternalQualifier
    @Singleton
    @Provides
    fun provideRetrofit(
        @InternalQualifier okHttpClient: OkHttpClient
    ): Retrofit = Retrofit.Builder()
        .baseUrl(ServerEnvironment.OPEN_CHAT.url)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .build()

    @GatewayQualifier
    @Singleton
    @Provides
    fun provideGatewayService(@GatewayQualifier retrofit: Retrofit): TravelApiService =
        retrofit.create(TravelApiService::class.java)

    @GatewayQualifier
    @Singleton
    @Provides
    fun provideGatewayRetrofit(
        authRemoteDataSource: Lazy<AuthRemoteDataSource>,
        authLocalDataSource: Lazy<AuthLocalDataSource>,
        userLocalDataSource: Lazy<UserLocalDataSource>
    ): Retrofit = Retrofit.Builder().apply {
        baseUrl(ServerEnvironment.GW.url)
        client(createOkHttpClient(Manager.GW, authRemoteDataSource, authLocalDataSource, userLocalDataSource))
        // The call adapter also takes Lazy<AuthRemoteDataSource>; a plain instance would close the
        // loop through TravelApiService and Dagger would reject the graph as cyclic.
        addCallAdapterFactory(ResultCallAdapterFactory(authRemoteDataSource))
        // Retrofit tries converter factories in the order added, so String and primitive bodies
        // are handled as plain text here and only other types reach Gson.
        addConverterFactory(ScalarsConverterFactory.create())
        addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
    }.build()

    /**
     * Unqualified, so this is the only EventApi binding and consumers inject it without a
     * qualifier.
     */
    @Singleton
    @Provides
    fun provideCynoDorService(): EventApi {
        // There is no client(...) call here, so none of this module's clients or interceptors are used.
        return Retrofit.Builder()
            .baseUrl(ServerEnvironment.HANA_LOG_URL.url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build().create(EventApi::class.java)
    }

    /**
     * Unlike the gateway Retrofit, this adds no call adapter factory or scalars converter, and
     * parses with lenient Gson, which accepts some malformed JSON.
     */
    @OpenChatQualifier
    @Singleton
    @Provides
    fun provideOpenChatRetrofit(
        authRemoteDataSource: Lazy<AuthRemoteDataSource>,
        authLocalDataSource: Lazy<AuthLocalDataSource>,
        userLocalDataSource: Lazy<UserLocalDataSource>
    ): Retrofit = Retrofit.Builder()
        .baseUrl(ServerEnvironment.OPEN_CHAT.url)
        .client(createOkHttpClient(Manager.OPEN_CHAT, authRemoteDataSource, authLocalDataSource, userLocalDataSource))
        // Enqueued calls answer on the main thread, as Retrofit answers them on a device (their callbacks set LiveData).
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .build()
}
