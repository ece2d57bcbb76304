package typeuse;

import org.checkerframework.framework.qual.DefaultFor;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.UpperBoundFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;

/**
 * Covers the six numeric primitives and their boxes, never char or boolean; UpperBoundFor narrows to float
 * and double.
 */
@SubtypeOf(EmptyTypeMarker.class)
@DefaultFor(
		typeKinds = {TypeKind.BYTE, TypeKind.INT, TypeKind.LONG, TypeKind.SHORT, TypeKind.FLOAT, TypeKind.DOUBLE},
		types = {Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class},
		value = TypeUseLocation.EXCEPTION_PARAMETER
)
@UpperBoundFor(
		typeKinds = {TypeKind.FLOAT, TypeKind.DOUBLE},
		types = {Float.class, Double.class}
)
@DefaultQualifierInHierarchy
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NumberCompatible {
}
