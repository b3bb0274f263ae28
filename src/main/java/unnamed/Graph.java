package unnamed;

/**
 * A graph whose edges are plain node pairs, with no edge objects or values.
 */
@ElementsAreNonnullByDefault
public interface Graph<N> extends BaseGraph<N> {
}
