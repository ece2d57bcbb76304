/*
 * Meta-annotation for annotation types, kept in class files. Its value lists annotation classes,
 * and Hilt's GeneratesRootInput marks it as a root-generation input.
 */
package app.meta;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import dagger.hilt.GeneratesRootInput;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.CLASS)
@GeneratesRootInput
public @interface ClassListAnnotation {

    Class<? extends Annotation>[] value();
}
