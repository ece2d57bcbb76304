/*
 * Declares one Retrofit suspend call that posts a CynoDorData body to a URL given on each call,
 * sending Kafka REST v2 JSON media types and a No-Auth-Check header.
 */
package api;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import java.util.Map;

import cynodor.CynoDorData;

import retrofit2.http.POST;
import retrofit2.http.Url;

import org.jetbrains.annotations.NotNull;

public interface EventApi {
    @POST
    @Headers({"Content-Type: application/vnd.kafka.json.v2+json", "Accept: application/vnd.kafka.v2+json", "No-Auth-Check: true"})
    @Nullable
    Object postKafkaEvent(@Url @NotNull String url, @Body @NotNull CynoDorData cynoDorData, @NotNull Continuation<? super Map<Object, ? extends Object>> continuation);
}
