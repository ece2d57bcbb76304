/*
 * Attaches an optional text value, empty by default, to fields, methods or types; the compiler
 * discards it, and the nested method annotation carries an optional reason.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface Described {
    String value() default "";

    @Target(ElementType.METHOD)
    @interface ReasonAnnotation {
        String reason() default "";
    }
}
