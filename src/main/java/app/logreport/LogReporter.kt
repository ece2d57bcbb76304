package app.logreport

import android.content.Context
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 로그인 관련 오류 리포트 전송을 담당하는 클래스
 */
class LogReporter {
    
    /**
     * 로그 리포트 콜백 클래스
     */
    private class LogReportCallback : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            // 응답 처리 (필요시 구현)
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            // 실패 처리 (필요시 구현)
        }
    }

    /**
     * 로그인 관련 오류를 서버로 리포트.
     *
     * @param context  호출 측 Context
     */
    fun sendLog(context: Context, log: String) {
        if (log.isNotEmpty()) {
            var body: MutableMap<String, Any> = LinkedHashMap()
            body["body"] = log
            LogReportService.createService().reportLog(body).enqueue(LogReportCallback())
        }
        
    }

}
