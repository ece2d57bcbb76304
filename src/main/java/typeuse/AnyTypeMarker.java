package typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import wo.F_2;

/**
 * Names RepeatableTypes in F_2, which in turn names CharCompatible and NumberCompatible.
 */
@F_2(RepeatableTypes.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface AnyTypeMarker {
}
