/*
 * Empty marker interface, itself tagged with the ComponentMarker annotation.
 */
package annotations;

import componentmarkers.ComponentMarker;

@ComponentMarker
public interface ScopedMarker {
}
