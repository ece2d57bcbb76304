package app.ui.fragment;

import composelocals.LocalValue;
import composelocals.Locals;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class FalseFlags {
   // Holds a supplier that always answers false.
   @NotNull
   public static final LocalValue<Function0<Boolean>> falseProvider = Locals.create(FalseFlags::createFalseSupplier);

   /**
    * Initial value factory for falseProvider. The supplier it returns ignores all state and
    * answers false on every call.
    */
   public static final Function0 createFalseSupplier() {
      return FalseFlags::returnFalse;
   }

   public static final boolean returnFalse() {
      return false;
   }

   @NotNull
   public static final LocalValue<Function0<Boolean>> getAlwaysFalse() {
      return falseProvider;
   }
}
