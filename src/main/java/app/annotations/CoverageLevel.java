/*
 * Tags a type or package with one of two coverage modes; kept in class files but not readable by
 * reflection at runtime.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface CoverageLevel {
    CoverageMode value();

    enum CoverageMode {
        NATIVE_ONLY,
        FULL,
    }
}
