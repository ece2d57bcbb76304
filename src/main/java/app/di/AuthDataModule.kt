package app.di

import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.util.AppPreferences
import api.TravelApiService
import tms.TmsManager

@hj.h_2
@jj.e_2(zj.a_2::class)
object AuthDataModule {
    @hk.f_2
    @hj.i_2
    fun provideAuthLocalDataSource(preference: AppPreferences) = AuthLocalDataSource(preference)

    /**
     * AuthRemoteDataSource and the gateway chain depend on each other. Each side of that cycle is
     * taken as hj.e_2, not the plain type.
     */
    @hk.f_2
    @hj.i_2
    fun provideAuthRemoteDataSource(
        @NetworkModule.GatewayQualifier apiService: hj.e_2<TravelApiService>,
        authLocalDataSource: AuthLocalDataSource,
        userLocalDataSource: UserLocalDataSource,
        tmsManager: TmsManager
    ) = AuthRemoteDataSource(apiService, authLocalDataSource, userLocalDataSource, tmsManager)

    /**
     * Takes no dependencies, unlike the two other sources.
     */
    @hk.f_2
    @hj.i_2
    fun provideUserLocalDataSource() = UserLocalDataSource()
}
