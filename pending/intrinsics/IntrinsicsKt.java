package intrinsics;

import kotlin.coroutines.Continuation;

import kotlin.internal.InlineOnly;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import kotlin.NotImplementedError;
import kotlin.SinceKotlin;

public class IntrinsicsKt extends IntrinsicsKtBase {

    @InlineOnly
    @SinceKotlin(version = "1.3")
    public static final <T> Object suspendCoroutineUninterceptedOrReturn(Function1<? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> cont) {
        // This body always throws, as its message states, so it must not be reached at run time.
        throw new NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic");
    }

    @SinceKotlin(version = "1.3")
    public static void doNothing() {}

    /**
     * Always returns the same enum constant, so a reference comparison with it holds.
     */
    @NotNull
    public static Object getCOROUTINE_SUSPENDED() {
        return SuspendState.COROUTINE_SUSPENDED;
    }
}
