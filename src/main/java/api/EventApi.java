package api;

import java.util.Map;

import cynodor.CynoDorData;

import op.o_2;
import op.y_2;

import org.jetbrains.annotations.NotNull;

public interface EventApi {
    /**
     * The full url is passed on each call. The headers mark Kafka JSON v2 content and carry
     * No-Auth-Check.
     */
    @o_2
    @op.k_2({"Content-Type: application/vnd.kafka.json.v2+json", "Accept: application/vnd.kafka.v2+json", "No-Auth-Check: true"})
    @Go.l_2
    Object postKafkaEvent(@y_2 @NotNull String url, @op.a_2 @NotNull CynoDorData cynoDorData, @NotNull Gk.c_2<? super Map<Object, ? extends Object>> continuation);
}
