/*
 * Base for coroutines with restricted suspension. The constructor accepts a null completion, but
 * rejects any other completion whose context is not the empty coroutine context. getContext then
 * always reports that empty context, so the coroutine carries no other context elements.
 */
package app.coroutines.internal;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
public abstract class RestrictedSuspendContinuation extends BaseContinuation {
    public RestrictedSuspendContinuation(@Nullable Continuation<Object> completion) {
        super(completion);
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
