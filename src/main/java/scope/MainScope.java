package scope;

/**
 * Parent is zj.a_2; SearchScope and ProfileScope both declare this as parent.
 */
@xj.a_2
@jj.a_2(parent = zj.a_2.class)
public interface MainScope {
}
