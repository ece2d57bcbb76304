/*
 * Holds the eleven values needed to build a lazy row and, when invoked with a lazy list scope,
 * passes them together with that scope to ShortFormItemComponentKt.shortFormLazyRow, returning its
 * result. Every field is set once in the constructor and never reassigned, so each call uses the
 * same captured list, player, state holders and handler, though the mutable state objects
 * themselves may change between calls.
 */
package shortform;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.content.PlaceOptions;

import kotlin.jvm.functions.Function3;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LazyItemInvoker implements Function1 {
   public final List items;
   public final boolean autoPlay;
   public final ExoPlayer player;
   public final MutableState slot;
   public final MutableIntState slotHolder;
   public final String url;
   public final int index;
   public final PlaceOptions model;
   public final Function3 handler;
   public final Context context;
   public final Integer count;

   public LazyItemInvoker(List items, boolean autoPlay, ExoPlayer player, MutableState slot, MutableIntState slotHolder, String url, int index, PlaceOptions model, Function3 handler, Context context, Integer count) {
      this.items = items;
      this.autoPlay = autoPlay;
      this.player = player;
      this.slot = slot;
      this.slotHolder = slotHolder;
      this.url = url;
      this.index = index;
      this.model = model;
      this.handler = handler;
      this.context = context;
      this.count = count;
   }

   @Override
   public final Object invoke(Object scope) {
      // scope must be a LazyListScope. Any other argument throws ClassCastException.
      return ShortFormItemComponentKt.shortFormLazyRow(this.items, this.autoPlay, this.player, this.slot, this.slotHolder, this.url, this.index, this.model, this.handler, this.context, this.count, (LazyListScope)scope);
   }
}
