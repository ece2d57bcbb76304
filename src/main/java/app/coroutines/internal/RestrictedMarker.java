package app.coroutines.internal;

import yk.h0_2;

/**
 * Declares no members; implementing it adds only the type itself.
 */
@h0_2(
   version = "1.3"
)
public interface RestrictedMarker {
}
