/*
 * Captures a coroutine scope, a one-argument callback, a string key, an F_2 value and an int of
 * flags, and when invoked with no arguments passes all five unchanged to
 * TabItemsContent.scrollAndSelectTab, returning whatever that call returns.
 */
package shortform;

import kotlinx.coroutines.CoroutineScope;

import c0.F_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import shortform.TabItems.TabItemsContent;

public final class DeferredBlockInvoker implements Function0 {
   public final CoroutineScope source;
   public final Function1 callback;
   public final String key;
   public final F_2 modifier;
   public final int flags;

   public DeferredBlockInvoker(CoroutineScope source, Function1 callback, String key, F_2 modifier, int flags) {
      this.source = source;
      this.callback = callback;
      this.key = key;
      this.modifier = modifier;
      this.flags = flags;
   }

   @Override
   public final Object invoke() {
      return TabItemsContent.scrollAndSelectTab(this.source, this.callback, this.key, this.modifier, this.flags);
   }
}
