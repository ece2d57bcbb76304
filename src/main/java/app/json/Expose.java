package app.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as exposed for serialization and deserialization.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {

  /**
   * If {@code true} (the default), this member is exposed for serialization.
   */
  boolean serialize() default true;

  /**
   * If {@code true} (the default), this member is exposed for deserialization.
   */
  boolean deserialize() default true;
}
