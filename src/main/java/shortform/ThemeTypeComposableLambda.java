/*
 * Composable body that draws nothing: when it cannot skip it only opens and closes a trace section
 * if tracing is on, otherwise it skips to its group end. The object-typed invoke adapts it to
 * Function2.
 */
package shortform;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeTypeComposableLambda implements Function2 {
   public static final ThemeTypeComposableLambda INSTANCE = new ThemeTypeComposableLambda();

   @Composable
   @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
   )
   public final void invoke(Composer $composer, int $changed) {
      // It skips only when the low two bits of $changed are 2 and the composer is skipping; for
      // example $changed 6 gives 6 & 3 = 2, so it skips.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1116673617, $changed, -1, "com.travelapp.dotcom.renew.presentation.view.shortform.ComposableSingletons$ThemeTypeShortFormComponentKt.lambda-1.<anonymous> (ThemeTypeShortFormComponent.kt:372)");
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         $composer.skipToGroupEnd();
      }
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      this.invoke((Composer)p1, ((Number)p2).intValue());
      return Unit.INSTANCE;
   }
}
