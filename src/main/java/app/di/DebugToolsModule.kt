/*
 * Registers three app-wide singletons with Hilt: a BiometricLogin built with no arguments, and a
 * KakaoLogin and a NaverLogin each built from the application Context, so every injection point
 * shares one instance of each.
 */
package app.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import android.content.Context
import login.BiometricLogin
import login.KakaoLogin
import login.NaverLogin

@Module
@InstallIn(SingletonComponent::class)
internal object DebugToolsModule {

    @Provides
    @Singleton
    fun provideDebugTool(): BiometricLogin = BiometricLogin()

    @Provides
    @Singleton
    fun provideDebugLogger(@ApplicationContext context: Context): KakaoLogin {
        return KakaoLogin(context)
    }

    @Provides
    @Singleton
    fun provideDebugStorage(@ApplicationContext context: Context): NaverLogin {
        return NaverLogin(context)
    }
}
