/*
 * Supplies a Compose composition local whose default value is a function returning false,
 * reachable through the static field or its getter.
 */
package app.ui.fragment;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class FalseFlags {
   // Holds a supplier that always answers false.
   @NotNull
   public static final ProvidableCompositionLocal<Function0<Boolean>> falseProvider = CompositionLocalKt.staticCompositionLocalOf(FalseFlags::createFalseSupplier);

   /**
    * Default factory passed to staticCompositionLocalOf, used when no enclosing provider sets a
    * value, so readers get returnFalse as their supplier.
    */
   public static final Function0 createFalseSupplier() {
      return FalseFlags::returnFalse;
   }

   public static final boolean returnFalse() {
      return false;
   }

   @NotNull
   public static final ProvidableCompositionLocal<Function0<Boolean>> getAlwaysFalse() {
      return falseProvider;
   }
}
