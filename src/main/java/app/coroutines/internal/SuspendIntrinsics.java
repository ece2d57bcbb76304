package app.coroutines.internal;

import Go.l_2;

import yk.b0_2;

/**
 * Holds static members only and keeps no state between calls.
 */
public final class SuspendIntrinsics {
   // Always yields null, whatever is passed in.
   @b0_2
   @l_2
   public static final Object suspendNoOp(@l_2 Object value) {
      return null;
   }
}
