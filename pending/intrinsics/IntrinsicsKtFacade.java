package intrinsics;

/** Facade class exposing the coroutine intrinsics declared in its superclasses. */
public final class IntrinsicsKtFacade extends IntrinsicsKt {}
