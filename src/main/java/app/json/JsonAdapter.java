package app.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the adapter class to use for a type or a field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface JsonAdapter {

  /**
   * The adapter class.
   */
  Class<?> value();

  /**
   * Whether the adapter is null-safe; {@code true} by default.
   */
  boolean nullSafe() default true;
}
