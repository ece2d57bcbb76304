/*
 * Wraps a call to AfterTravelRecommendProductKt.requestAlarmPermissionFromList as a no-argument
 * function, so the call can be handed out now and run later. The constructor only stores the six
 * values. Each invoke passes them in the constructor's parameter order and returns whatever that
 * function returns, so repeated invokes repeat the call with the same captured references.
 */
package pelsatra;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tms.TmsManager;

import app.travel.model.RecommendTravel;

public final class DeferredCall implements Function0 {
    public final MutableState first;
    public final MutableState second;
    public final TmsManager source;
    public final int flags;
    public final RecommendTravel receiver;
    public final Function1 callback;

    public DeferredCall(RecommendTravel receiver, int flags, MutableState first, MutableState second, TmsManager source, Function1 callback) {
        this.receiver = receiver;
        this.flags = flags;
        this.first = first;
        this.second = second;
        this.source = source;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AfterTravelRecommendProductKt.requestAlarmPermissionFromList(this.receiver, this.flags, this.first, this.second, this.source, this.callback);
    }
}
