/*
 * Marker annotation with source retention for both Java and Kotlin, so compiled classes do not
 * keep it.
 */
package event;

import kotlin.annotation.AnnotationRetention;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface SourceMarker {
}
