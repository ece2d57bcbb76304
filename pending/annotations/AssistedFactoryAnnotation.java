/*
 * Type-level annotation, kept in class files only, naming a factory class; when left unset the
 * member defaults to Object.class.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import installation.RootInputMarker;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@RootInputMarker
public @interface AssistedFactoryAnnotation {
    Class<?> assistedFactory() default Object.class; // The factory interface for the class
}
