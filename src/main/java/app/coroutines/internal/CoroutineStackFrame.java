package app.coroutines.internal;

import Go.l_2;

import yk.h0_2;

@h0_2(
        version = "1.3"
)
public interface CoroutineStackFrame {
    @l_2
    CoroutineStackFrame getCallerFrame();

    @l_2
    StackTraceElement getStackTraceElement();
}
