package scope;

/**
 * Child of MainScope; DetailScope and ListScope both declare this as their parent.
 */
@xj.b_2
@jj.a_2(parent = MainScope.class)
public interface SearchScope {
}
