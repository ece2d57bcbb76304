package app.di

import android.content.Context
import login.BiometricLogin
import login.KakaoLogin
import login.NaverLogin

@hj.h_2
@jj.e_2(zj.a_2::class)
object DebugToolsModule {

    /**
     * Each provider builds a new object directly. Only the two below need the context.
     */
    @hj.i_2
    @hk.f_2
    fun provideDebugTool(): BiometricLogin = BiometricLogin()

    @hj.i_2
    @hk.f_2
    fun provideDebugLogger(@wj.b_2 context: Context): KakaoLogin {
        return KakaoLogin(context)
    }

    @hj.i_2
    @hk.f_2
    fun provideDebugStorage(@wj.b_2 context: Context): NaverLogin {
        return NaverLogin(context)
    }
}
