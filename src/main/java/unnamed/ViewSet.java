/*
 * Reads nodeToEdge afresh on every call instead of caching, so the set follows later changes to
 * the map. A missing key and a null value both count as no edge, so the size is always 0 or 1.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;

import java.util.AbstractSet;
import java.util.Map;

import javax.annotation.CheckForNull;

/** A read-only view of the edge that {@code nodeToEdge} holds for one node: 0 or 1 edges. */
@ElementsAreNonnullByDefault
public final class ViewSet<E> extends AbstractSet<E> {

    private final Map<?, E> nodeToEdge;
    private final Object node;

    public ViewSet(Map<?, E> nodeToEdge, Object node) {
        this.nodeToEdge = nodeToEdge;
        this.node = node;
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        E edge = nodeToEdge.get(node);
        // Each iterator captures the edge present when it is created; a later change to the map
        // does not affect an iterator already handed out.
        return edge == null ? ImmutableSet.<E>of().iterator() : Iterators.singletonIterator(edge);
    }

    @Override
    public int size() {
        // Looks the edge up again rather than reusing the one from iterator, so size and iteration
        // can differ if the map changes between the calls.
        return nodeToEdge.get(node) == null ? 0 : 1;
    }

    @Override
    public boolean contains(@CheckForNull Object edge) {
        E connecting = nodeToEdge.get(node);
        // Calls equals on the stored edge rather than on the argument, so a null argument simply
        // gives false.
        return connecting != null && connecting.equals(edge);
    }
}
