/*
 * Holds fixed values as static constants: three Korean display labels, five type codes from TYPEA
 * to TYPEE, and the ints 1 and 0, plus one shared INSTANCE.
 */
package app.support;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class SupportTypes {
    public static final int $stable = 0;

    @NotNull
    public static final String LABEL_1 = "공지사항";

    @NotNull
    public static final String LABEL_2 = "자주 묻는 질문";

    @NotNull
    public static final String LABEL_3 = "고객센터";
    public static final int VALUE_ONE = 1;
    public static final int VALUE_ZERO = 0;

    /**
     * The class has no instance state, so this single instance only serves as a handle to the type
     * itself.
     */
    @NotNull
    public static final SupportTypes INSTANCE = new SupportTypes();

    @NotNull
    public static final String TYPE_A = "TYPEA";

    @NotNull
    public static final String TYPE_B = "TYPEB";

    @NotNull
    public static final String TYPE_C = "TYPEC";

    @NotNull
    public static final String TYPE_D = "TYPED";

    @NotNull
    public static final String TYPE_E = "TYPEE";
}
