package app.logreport

import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.Call
import retrofit2.Retrofit

/**
 * 로그인 관련 오류를 서버로 전송하는 Retrofit 인터페이스
 */
interface LogReportService {

    /**
     * 로그인 관련 오류를 서버로 전송하는 API
     * @param params 로그인 관련 오류 데이터
     * @return 로그 리포트 응답
     */
    @POST("login/api/log.report")
    fun reportLog(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<String>

    companion object {
        private const val BASE_URL = "https://nid.naver.com/"

        private val okHttpClient: OkHttpClient = OkHttpClient()
            .newBuilder()
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .build()

        fun createService(): LogReportService {
            return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LogReportService::class.java)
        }
    }
}
