package typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import wo.F_2;
import wo.H_2;
import wo.K_2;

/**
 * Limited to char and Character; unlike NumberCompatible it has no h_2 annotation or value
 * attribute.
 */
@F_2(EmptyTypeMarker.class)
@wo.e_2(typeKinds = H_2.CHAR, types = Character.class)
@K_2(typeKinds = H_2.CHAR, types = {Character.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface CharCompatible {
}
