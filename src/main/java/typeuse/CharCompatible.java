/*
 * Checker Framework qualifier for char and Character: a subtype of EmptyTypeMarker, applied by
 * default to those types and used as their upper bound; RepeatableTypes lists it as a supertype.
 */
package typeuse;

import org.checkerframework.framework.qual.DefaultFor;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.UpperBoundFor;

@SubtypeOf(EmptyTypeMarker.class)
@DefaultFor(typeKinds = TypeKind.CHAR, types = Character.class)
@UpperBoundFor(typeKinds = TypeKind.CHAR, types = {Character.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface CharCompatible {
}
