package api

import app.logging2.AppAnalytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback wrapper forwarding Response results to [callback]; when a canceled call fails,
 * null is forwarded only if successFlag is not true
 */
class ResultCallback2<T>(
    private val successFlag: Boolean? = true,
    val callback: (Response<T>?) -> Unit
) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Every response, including non-2xx ones, is forwarded unchanged.
        callback.invoke(response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Every failure is logged before the branch, whether or not the callback runs.
        AppAnalytics.logWithInfo(AppAnalytics.AnalyticsEvent.NETWORK_ERROR, AppAnalytics.Info(error_message = t.message), api = call.request().url.encodedPath)

        // When isCanceled() is false the callback always gets null; when true, only if successFlag is not
        // true.
        if (!call.isCanceled()) {
            callback.invoke(null)
        }else{
            if (successFlag != true){
                callback.invoke(null)
            }
        }
    }
}
