/*
 * Marks methods, parameters and fields with a qualifier kept in class files but not at runtime,
 * also tagged BindingMarker.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import bindingmarkers.BindingMarker;

import injectapi.Qualifier;

@Qualifier
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
@BindingMarker
public @interface InjectQualifier {
}
