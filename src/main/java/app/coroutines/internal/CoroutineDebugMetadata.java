package app.coroutines.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import Uk.i_2;

import yk.h0_2;

/**
 * Readable through reflection at runtime and allowed only on classes. Every element has a default,
 * so an empty annotation is valid; v defaults to 1.
 */
@Target(
        ElementType.TYPE
)
@Retention(RetentionPolicy.RUNTIME)
@zk.f_2(
        allowedTargets = zk.b_2.CLASS
)
@h0_2(
        version = "1.3"
)
public @interface CoroutineDebugMetadata {
    @i_2(
            name = "v"
    )
    int v() default 1;

    @i_2(
            name = "c"
    )
    String c() default "";

    @i_2(
            name = "m"
    )
    String m() default "";

    @i_2(
            name = "l"
    )
    int[] l() default {};

    @i_2(
            name = "n"
    )
    String[] n() default {};

    @i_2(
            name = "s"
    )
    String[] s() default {};

    @i_2(
            name = "f"
    )
    String f() default "";

    @i_2(
            name = "i"
    )
    int[] i() default {};
}
