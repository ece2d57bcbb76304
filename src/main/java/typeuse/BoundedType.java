package typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import wo.F_2;
import wo.G_2;
import wo.I_2;

/**
 * Names AnyTypeMarker in F_2; G_2 lists both EXPLICIT_LOWER_BOUND and EXPLICIT_UPPER_BOUND.
 */
@F_2(AnyTypeMarker.class)
@G_2({I_2.EXPLICIT_LOWER_BOUND, I_2.EXPLICIT_UPPER_BOUND})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundedType {
}
