package event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention: this annotation is not kept in class files.
 */
@Retention(RetentionPolicy.SOURCE)
@zk.e_2(zk.a_2.SOURCE)
public @interface SourceMarker {
}
