package app.coroutines.internal;

import org.jetbrains.annotations.Nullable;

import kotlin.PublishedApi;

/**
 * Holds static members only and keeps no state between calls.
 */
public final class SuspendIntrinsics {
   // Always yields null, whatever is passed in.
   @PublishedApi
   @Nullable
   public static final Object suspendNoOp(@Nullable Object value) {
      return null;
   }
}
