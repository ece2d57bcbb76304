package scope;

/**
 * Sibling of SearchScope under MainScope; no scope here declares it as parent.
 */
@xj.e_2
@jj.a_2(parent = MainScope.class)
public interface ProfileScope {
}
