package scope;

/**
 * Attached directly to zj.a_2, so it sits outside the MainScope chain.
 */
@xj.d_2
@jj.a_2(parent = zj.a_2.class)
public interface SettingsScope {
}
