/*
 * Kotlin opt-in requirement marker, retained at runtime for reflection.
 */
package event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;

@Retention(RetentionPolicy.RUNTIME)
@RequiresOptIn
public @interface RuntimeMarker {
}
