/*
 * Marks a local variable with one of two iteration modes; it exists only in source and is dropped
 * at compile.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.LOCAL_VARIABLE)
public @interface IterationHint {
    IterationMode value();

    enum IterationMode {
        JAVA_ITERATOR,
        FAST_ENUMERATION,
    }
}
