package intrinsics;

import Gk.c_2;

import Mk.f_2;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import yk.L_2;
import yk.h0_2;

public class IntrinsicsKt extends IntrinsicsKtBase {

    @f_2
    @h0_2(version = "1.3")
    public static final <T> Object suspendCoroutineUninterceptedOrReturn(Function1<? super c_2<? super T>, ? extends Object> block, c_2<? super T> cont) {
        // This body always throws, as its message states, so it must not be reached at run time.
        throw new L_2("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic");
    }

    @h0_2(version = "1.3")
    public static void doNothing() {}

    /**
     * Always returns the same enum constant, so a reference comparison with it holds.
     */
    @NotNull
    public static Object getCOROUTINE_SUSPENDED() {
        return SuspendState.COROUTINE_SUSPENDED;
    }
}
