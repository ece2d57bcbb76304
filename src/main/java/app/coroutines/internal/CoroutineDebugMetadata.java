/*
 * Annotation kept at runtime, so reflection can read it from a class. Both the Java and Kotlin
 * targets limit it to classes. Each member keeps its own single-letter name on the JVM.
 */
package app.coroutines.internal;

import kotlin.annotation.AnnotationTarget;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.jvm.JvmName;

import kotlin.SinceKotlin;

@Target(
        ElementType.TYPE
)
@Retention(RetentionPolicy.RUNTIME)
@kotlin.annotation.Target(
        allowedTargets = AnnotationTarget.CLASS
)
@SinceKotlin(
        version = "1.3"
)
public @interface CoroutineDebugMetadata {
    /**
     * v is the only member with a non-empty default, 1. Every other member defaults to an empty
     * string or an empty array, so a reader must expect empties when a class omits them.
     */
    @JvmName(
            name = "v"
    )
    int v() default 1;

    @JvmName(
            name = "c"
    )
    String c() default "";

    @JvmName(
            name = "m"
    )
    String m() default "";

    @JvmName(
            name = "l"
    )
    int[] l() default {};

    @JvmName(
            name = "n"
    )
    String[] n() default {};

    @JvmName(
            name = "s"
    )
    String[] s() default {};

    @JvmName(
            name = "f"
    )
    String f() default "";

    @JvmName(
            name = "i"
    )
    int[] i() default {};
}
