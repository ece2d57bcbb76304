/*
 * Holds one shared composable lambda built once at class load from ThemeTypeComposableLambda, so
 * every caller of getLambda_1 receives the same instance rather than a fresh lambda.
 */
package shortform;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons {
   @NotNull
   public static final ComposableSingletons INSTANCE = new ComposableSingletons();
   @NotNull
   public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1116673617, false, ThemeTypeComposableLambda.INSTANCE);

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda_1() {
      return lambda_1;
   }
}
