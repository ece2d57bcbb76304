/*
 * Valueless source-only marker allowed on type declarations, on any use of a type, and on local
 * variables.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.TYPE_USE, ElementType.LOCAL_VARIABLE})
public @interface TypeUseMarker {}
