package servertime

import api.response.DataWrapper
import retrofit2.Call

/**
 * Where the server's current time is asked for; [ServerClock] keeps the offset from it.
 */
interface ServerTimeSource {
    fun fetchServerTime(): Call<DataWrapper<String>>
}
