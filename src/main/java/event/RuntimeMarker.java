package event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import yk.d0_2;

/**
 * Runtime retention keeps this annotation readable through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@d0_2
public @interface RuntimeMarker {
}
