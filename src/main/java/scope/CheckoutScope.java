package scope;

/**
 * Deepest chain: CheckoutScope, DetailScope, SearchScope, MainScope, then zj.a_2.
 */
@xj.f_2
@jj.a_2(parent = DetailScope.class)
public interface CheckoutScope {
}
