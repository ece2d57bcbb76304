package typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import wo.F_2;
import wo.H_2;
import wo.I_2;
import wo.K_2;
import wo.h_2;

/**
 * Covers the six numeric primitives and their boxes, never char or boolean; K_2 narrows to float
 * and double.
 */
@F_2(EmptyTypeMarker.class)
@wo.e_2(
		typeKinds = {H_2.BYTE, H_2.INT, H_2.LONG, H_2.SHORT, H_2.FLOAT, H_2.DOUBLE},
		types = {Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class},
		value = I_2.EXCEPTION_PARAMETER
)
@K_2(
		typeKinds = {H_2.FLOAT, H_2.DOUBLE},
		types = {Float.class, Double.class}
)
@h_2
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NumberCompatible {
}
