package app.coroutines.internal;

import Gk.c_2;

import Go.l_2;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

import yk.h0_2;

@h0_2(
        version = "1.3"
)
public abstract class RestrictedSuspendContinuation extends BaseContinuation {
    public RestrictedSuspendContinuation(@l_2 c_2<Object> completion) {
        super(completion);
        // A null completion is accepted; a non-null one must carry exactly the
        // EmptyCoroutineContext instance, compared by identity, or construction fails.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }

    }

    @Override
    @NotNull
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
