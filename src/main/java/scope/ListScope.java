package scope;

/**
 * Sibling of DetailScope under SearchScope; shares the xj.f_2 marker with CheckoutScope.
 */
@xj.f_2
@jj.a_2(parent = SearchScope.class)
public interface ListScope {
}
