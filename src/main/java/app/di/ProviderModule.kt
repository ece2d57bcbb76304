package app.di

import app.security.PermissionCheckUseCase

@hj.h_2
@jj.e_2(zj.a_2::class)
object ProviderModule {
    @hj.i_2
    fun provideSupplier(
        provider: hk.c_2<PermissionCheckUseCase>
    ) = PermissionCheckUseCaseFactory { provider.get() }
}
