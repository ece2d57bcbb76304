package app.di

import app.repository.AuthApi
import app.repository.CynoDorService
import openchat.repository.UserRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Reaches the auth repository from code that Hilt does not inject, through
 * EntryPointAccessors.fromApplication(context, AuthModule::class.java).
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AuthModule {
    fun provideAuthApi(): AuthApi
    val chatUserStateApi: UserRepository
    val tracker: CynoDorService
}
