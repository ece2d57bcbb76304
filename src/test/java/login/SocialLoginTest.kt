/*
 * Runs KakaoLogin and NaverLogin against SDK objects whose signedInAccessToken decides the
 * outcome: null ends in one failure callback carrying false, a token ends in one success callback
 * carrying that token. The callbacks run before loginWithKakao or loginWithNaver returns, since
 * the lists are checked straight after with no waiting. UserApiClient.instance and NaverIdLoginSDK
 * are shared across the process, so tearDown puts both tokens back to null.
 */
package login

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.kakao.sdk.user.UserApiClient
import com.navercorp.nid.NaverIdLoginSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Kakao and Naver login as the app's KakaoLogin and NaverLogin report them to
 * LoginViewModel.
 */
@RunWith(RobolectricTestRunner::class)
class SocialLoginTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Each success appends the access token handed on, in call order.
     */
    private val successes = mutableListOf<String>()
    /**
     * Each failure appends the flag it was called with.
     */
    private val failures = mutableListOf<Boolean>()

    @After
    fun tearDown() {
        // Reset here so a token set by one test cannot turn a later no-sign-in test into a
        // success.
        UserApiClient.instance.signedInAccessToken = null
        NaverIdLoginSDK.signedInAccessToken = null
    }

    @Test
    fun kakaoUserWhoDoesNotSignInIsNotAnError() {
        KakaoLogin(context).loginWithKakao(context, { successes += it }, { failures += it })
        assertEquals(listOf<String>(), successes)
        // Closing the login is a cancel, not a fatal error, so no error dialog is shown.
        assertEquals(listOf(false), failures)
    }

    @Test
    fun kakaoAccountLoginHandsOnTheAccessToken() {
        UserApiClient.instance.signedInAccessToken = "kakao-access-1"
        // The same KakaoLogin is used twice to show that each call reads the token set at call
        // time rather than reusing the first one.
        val kakao = KakaoLogin(context)
        kakao.loginWithKakao(context, { successes += it }, { failures += it })
        UserApiClient.instance.signedInAccessToken = "kakao-access-2"
        kakao.loginWithKakao(context, { successes += it }, { failures += it })
        assertEquals(listOf("kakao-access-1", "kakao-access-2"), successes)
        assertEquals(listOf<Boolean>(), failures)
    }

    @Test
    fun naverUserWhoDoesNotSignInIsNotAnError() {
        NaverLogin(context).loginWithNaver(context, { successes += it }, { failures += it })
        assertEquals(listOf<String>(), successes)
        assertEquals(listOf(false), failures)
    }

    @Test
    fun naverLoginHandsOnTheAccessToken() {
        NaverIdLoginSDK.signedInAccessToken = "naver-access-1"
        NaverLogin(context).loginWithNaver(context, { successes += it }, { failures += it })
        // Exactly one success with the token and no failure.
        assertEquals(listOf("naver-access-1"), successes)
        assertEquals(listOf<Boolean>(), failures)
    }
}
