/*
 * Marker interface with no members; implementing it only tags a type.
 */
package app.coroutines.internal;

import kotlin.SinceKotlin;

@SinceKotlin(
   version = "1.3"
)
public interface RestrictedMarker {
}
