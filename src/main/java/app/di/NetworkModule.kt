package app.di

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
import bn.B_2
import com.facebook.flipper.android.AndroidFlipperClient
import com.facebook.flipper.core.FlipperPlugin
import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import java.util.concurrent.TimeUnit

@hj.h_2
@jj.e_2(zj.a_2::class)
object NetworkModule {

    /**
     * Qualifiers tell apart bindings of the same type. For example, provideOpenChatApi and
     * provideInternalApi both return OpenChatApi. BINARY retention keeps them in class files but
     * not for runtime reflection.
     */
    @hk.d_2
    @Retention(AnnotationRetention.BINARY)
    annotation class GatewayQualifier

    @hk.d_2
    @Retention(AnnotationRetention.BINARY)
    annotation class InternalQualifier

    @hk.d_2
    @Retention(AnnotationRetention.BINARY)
    annotation class OpenChatQualifier

    /**
     * This function has no provider annotations. Each retrofit provider calls it directly, so each
     * one builds its own client.
     */
    fun createOkHttpClient(
        manager: Manager,
        authRemoteDataSource: hj.e_2<AuthRemoteDataSource>,
        authLocalDataSource: hj.e_2<AuthLocalDataSource>,
        userLocalDataSource: hj.e_2<UserLocalDataSource>
    ) = B_2.a_2().apply {
        // 플리퍼
        AndroidFlipperClient.getInstanceIfInitialized()?.let { client ->
            (client.getPlugin<FlipperPlugin>(NetworkFlipperPlugin.ID) as? NetworkFlipperPlugin)?.run {
                d(FlipperOkhttpInterceptor(this))
            }
        }

        //add authorization interceptor
        c(
            when (manager) {
                // This when is an expression, so it must cover every Manager value. OPEN_CHAT gets
                // only the local source; GW also gets the remote and user sources.
                Manager.OPEN_CHAT -> AuthInterceptor(authLocalDataSource)
                Manager.GW -> GwInterceptor(authRemoteDataSource, authLocalDataSource, userLocalDataSource)
            }
        )

        when (manager) {
            Manager.OPEN_CHAT -> {
                // Both branches currently pass the same values: 60 seconds to each of the three
                // calls.
                k(60, TimeUnit.SECONDS)
                j0(60, TimeUnit.SECONDS)
                R0(60, TimeUnit.SECONDS)
            }

            Manager.GW -> {
                k(60, TimeUnit.SECONDS)
                j0(60, TimeUnit.SECONDS)
                R0(60, TimeUnit.SECONDS)
            }
        }
    }.f()

    @OpenChatQualifier
    @hk.f_2
    @hj.i_2
    fun provideOpenChatApi(@OpenChatQualifier retrofit: lp.u_2): OpenChatApi = retrofit.g(OpenChatApi::class.java)

    @InternalQualifier
    @hk.f_2
    @hj.i_2
    fun provideInternalApi(@InternalQualifier retrofit: lp.u_2): OpenChatApi = retrofit.g(OpenChatApi::class.java)

    /**
     * This is the InternalQualifier B_2 that provideRetrofit takes.
     */
    @InternalQualifier
    @hk.f_2
    @hj.i_2
    fun provideLongTimeoutClient(
        authLocalDataSource: hj.e_2<AuthLocalDataSource>
    ) = B_2.a_2().apply {
        rn.a_2().g(rn.a_2.a_3.BODY)
        // 2 hours is 7200 seconds, 120 times the 60 seconds used in createOkHttpClient.
        k(2, TimeUnit.HOURS)
        j0(2, TimeUnit.HOURS)
        R0(2, TimeUnit.HOURS)

        // 플리퍼
        AndroidFlipperClient.getInstanceIfInitialized()?.let { client ->
            (client.getPlugin<FlipperPlugin>(NetworkFlipperPlugin.ID) as? NetworkFlipperPlugin)?.run {
                d(FlipperOkhttpInterceptor(this))
            }
        }

        //add authorization interceptor
        c(AuthInterceptor(authLocalDataSource))
    }.f()

    /**
     * Same base URL as provideOpenChatRetrofit. Only the client passed to j differs.
     */
    @InternalQualifier
    @hk.f_2
    @hj.i_2
    fun provideRetrofit(
        @InternalQualifier okHttpClient: B_2
    ): lp.u_2 = lp.u_2.b_2()
        .d(ServerEnvironment.OPEN_CHAT.url)
        .j(okHttpClient)
        .b(mp.a_2.g(com.google.gson.e_2().x().e()))
        .f()

    @GatewayQualifier
    @hk.f_2
    @hj.i_2
    fun provideGatewayService(@GatewayQualifier retrofit: lp.u_2): TravelApiService =
        retrofit.g(TravelApiService::class.java)

    @GatewayQualifier
    @hk.f_2
    @hj.i_2
    fun provideGatewayRetrofit(
        authRemoteDataSource: hj.e_2<AuthRemoteDataSource>,
        authLocalDataSource: hj.e_2<AuthLocalDataSource>,
        userLocalDataSource: hj.e_2<UserLocalDataSource>
    ): lp.u_2 = lp.u_2.b_2().apply {
        d(ServerEnvironment.GW.url)
        j(createOkHttpClient(Manager.GW, authRemoteDataSource, authLocalDataSource, userLocalDataSource))
        // This also takes the AuthRemoteDataSource wrapper, so it is part of the same dependency
        // cycle.
        a(ResultCallAdapterFactory(authRemoteDataSource))
        b(np.c_2.f())
        b(mp.a_2.f())
    }.f()

    @hk.f_2
    @hj.i_2
    fun provideCynoDorService(): EventApi {
        // There is no j(...) call here, so none of this module's clients or interceptors are used.
        return lp.u_2.b_2()
            .d(ServerEnvironment.HANA_LOG_URL.url)
            .b(np.c_2.f())
            .b(mp.a_2.f())
            .f().g(EventApi::class.java)
    }

    @OpenChatQualifier
    @hk.f_2
    @hj.i_2
    fun provideOpenChatRetrofit(
        authRemoteDataSource: hj.e_2<AuthRemoteDataSource>,
        authLocalDataSource: hj.e_2<AuthLocalDataSource>,
        userLocalDataSource: hj.e_2<UserLocalDataSource>
    ): lp.u_2 = lp.u_2.b_2()
        .d(ServerEnvironment.OPEN_CHAT.url)
        .j(createOkHttpClient(Manager.OPEN_CHAT, authRemoteDataSource, authLocalDataSource, userLocalDataSource))
        .b(mp.a_2.g(com.google.gson.e_2().x().e()))
        .f()
}
