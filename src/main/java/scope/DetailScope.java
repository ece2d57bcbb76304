package scope;

/**
 * Child of SearchScope and parent of CheckoutScope, three levels below zj.a_2.
 */
@xj.c_2
@jj.a_2(parent = SearchScope.class)
public interface DetailScope {
}
