/*
 * Tests, without Robolectric, graph and network types, a char escaper, a byte sink with multimap
 * bridges, future adapters and a reference cleaner. Every graph comes from graph() with stable
 * element order, so iteration order is deterministic and list comparisons of incident edges hold.
 * Each test builds its own fixtures and shares nothing with the others.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.SetMultimap;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.EndpointPair;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The guava fragment of issue 17: graphs, escaping, io, futures and reference cleanup. */
public class GuavaFragmentTest {

    private static NodeMap<String> graph(boolean directed) {
        // Stable order makes incident edges come back in insertion order, which the ImmutableList
        // comparison below relies on.
        return new NodeMap<>(directed, true, ElementOrder.stable());
    }

    // Job 1: degrees, edges and incident edges.

    @Test
    public void graphDegreesEdgesAndIncidentEdges() {
        NodeMap<String> undirected = graph(false);
        undirected.putEdge("A", "B");
        undirected.putEdge("B", "C");
        undirected.putEdge("C", "A");
        // A self-loop adds one edge, yet counts twice toward degree: X has degree 2 and one
        // incident edge. The triangle gives each of its nodes degree 2, for 4 edges in all, with
        // no duplicates.
        undirected.putEdge("X", "X");
        assertEquals(2, undirected.degree("A"));
        assertEquals(2, undirected.degree("X"));
        assertEquals(4, undirected.edgeCount());
        List<EndpointPair<String>> edges = ImmutableList.copyOf(undirected.edges());
        assertEquals(4, edges.size());
        assertEquals(4, ImmutableSet.copyOf(edges).size());
        assertEquals(ImmutableSet.of(EndpointPair.unordered("A", "B"), EndpointPair.unordered("A", "C")),
                ImmutableSet.copyOf(undirected.incidentEdges("A")));
        assertEquals(1, undirected.incidentEdges("X").size());

        NodeMap<String> directed = graph(true);
        directed.putEdge("a", "b");
        directed.putEdge("b", "b");
        directed.putEdge("b", "c");
        // Node b's in-edge, self-loop and out-edge each appear once (3 incident edges). Degree is
        // 4 because the loop counts as both in and out.
        Iterable<EndpointPair<String>> incident = directed.incidentEdges("b");
        assertEquals(ImmutableList.of(EndpointPair.ordered("a", "b"), EndpointPair.ordered("b", "b"),
                EndpointPair.ordered("b", "c")), ImmutableList.copyOf(incident));
        assertEquals(3, directed.incidentEdges("b").size());
        assertTrue(directed.incidentEdges("b").contains(EndpointPair.ordered("b", "c")));
        assertEquals(4, directed.degree("b"));
        assertEquals(3, directed.edges().size());
        assertTrue(directed.edges().contains(EndpointPair.ordered("a", "b")));
        // Directed edges are ordered pairs, so the reverse of a → b isn't contained.
        assertTrue(!directed.edges().contains(EndpointPair.ordered("b", "a")));
    }

    // Job 2: immutable snapshot and its builder; network connections.

    @Test
    public void immutableSnapshotAndNetworkConnections() {
        NodeMap<String> source = graph(true);
        source.putEdge("a", "b");
        source.putEdge("b", "b");
        // The copy is a snapshot: copying it again returns the same instance, and the later edge b
        // → c doesn't appear in it. b's degree is 3: in from a, plus the loop counted twice.
        ImmutableGraph<String> copy = ImmutableGraph.copyOf(source);
        assertSame(copy, ImmutableGraph.copyOf(copy));
        source.putEdge("b", "c");
        assertEquals(ImmutableSet.of("a", "b"), copy.nodes());
        assertEquals(ImmutableSet.of("b"), copy.successors("b"));
        assertEquals(2, copy.edges().size());
        assertEquals(3, copy.degree("b"));

        // The builder takes its graph properties from source, not its edges. The first build stays
        // fixed when b → c is added afterwards, and the second build has b → c but no loop on b.
        ImmutableGraph.Builder<String> builder = new ImmutableGraph.Builder<>(GraphBuilder.from(source));
        ImmutableGraph<String> first = builder.addNode("x").putEdge("a", "b").build();
        builder.putEdge(EndpointPair.ordered("b", "c"));
        assertEquals(ImmutableSet.of(EndpointPair.ordered("a", "b")), ImmutableSet.copyOf(first.edges()));
        assertEquals(ImmutableSet.of("x", "a", "b"), first.nodes());
        assertEquals(ImmutableSet.of("c"), builder.build().successors("b"));

        MapBackedNetwork<String, String> network =
                MapBackedNetwork.fromMaps(ImmutableMap.of("e1", "A"), ImmutableMap.of("e1", "B"), 0);
        assertEquals(ImmutableSet.of("A"), network.predecessors());
        assertEquals(ImmutableSet.of("B"), network.successors());
        assertEquals(ImmutableSet.of("e1"), network.edgesConnecting("B"));
        assertTrue(network.edgesConnecting("A").isEmpty());
    }

    // Job 3: char escaping.

    @Test
    public void arrayCharEscaperEscapes() {
        // Characters in the map take their replacement. Characters inside ' ' to '~' stay as they
        // are, and any other character goes to escapeUnsafe, so a tab (code 9) becomes "\9".
        ArrayCharEscaper escaper = new ArrayCharEscaper(ImmutableMap.of('&', "&amp;"), ' ', '~') {
            @Override
            public char[] escapeUnsafe(char c) {
                return ("\\" + (int) c).toCharArray();
            }
        };
        assertEquals("a&amp;b", escaper.escape("a&b"));
        String plain = "abc";
        // A string with nothing to escape returns the same instance, and a safe char yields null
        // from escapeChar.
        assertSame(plain, escaper.escape(plain));
        assertNull(escaper.escapeChar('a'));
        assertEquals("a\\9b", escaper.escape("a\tb"));
    }

    // Job 4: byte sink and multimap bridges.

    static class MemorySink extends StreamByteSink {
        /**
         * Every opened stream writes into this shared buffer, so the output of all writes
         * accumulates. closed counts the closes, one per stream.
         */
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int closed;

        @Override
        public OutputStream openStream() {
            return new OutputStream() {
                @Override
                public void write(int b) {
                    bytes.write(b);
                }

                @Override
                public void close() {
                    closed++;
                }
            };
        }
    }

    @Test
    public void byteSinkAndMultimapBridges() throws Exception {
        MemorySink sink = new MemorySink();
        // copyFrom returns the 5 bytes copied. Each of the three writes opens and closes exactly
        // one stream, and é is written as its UTF-8 bytes C3 A9.
        assertEquals(5, sink.copyFrom(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5})));
        assertEquals(1, sink.closed);
        sink.write(new byte[] {6});
        assertEquals(2, sink.closed);
        sink.asCharSink(StandardCharsets.UTF_8).write("\u00e9");
        assertEquals(3, sink.closed);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, (byte) 0xC3, (byte) 0xA9}, sink.bytes.toByteArray());

        SetMultimap<String, Integer> multimap = HashMultimap.create();
        multimap.putAll("k", ImmutableList.of(1, 2));
        assertEquals(ImmutableSet.of(1, 2), CollectionBridgesKt.getAsSet(multimap, "k"));
        // Replacing returns the previous values {1, 2}, removing returns the removed {3}, and the
        // key is then empty.
        assertEquals(ImmutableSet.of(1, 2), CollectionBridgesKt.replaceValuesAsSet(multimap, "k", ImmutableList.of(3)));
        assertEquals(ImmutableSet.of(3), CollectionBridgesKt.removeAllAsCollection(multimap, "k"));
        assertTrue(CollectionBridgesKt.getAsCollection(multimap, "k").isEmpty());
    }

    // Job 5: future adapters.

    @Test
    public void futureAdapterRunsListeners() throws Exception {
        SettableFuture<String> listenable = SettableFuture.create();
        // A future that is already listenable comes back unwrapped.
        assertSame(listenable, FutureAdapters.makeListenable(listenable));

        AtomicInteger ran = new AtomicInteger();
        // The future is already complete, so the listener runs at once on the direct executor.
        FutureAdapters.makeListenable(CompletableFuture.completedFuture("done"))
                .addListener(ran::incrementAndGet, MoreExecutors.directExecutor());
        assertEquals(1, ran.get());

        // A failing future still runs its listeners, after one waiting task.
        FutureTask<String> failing = new FutureTask<>(() -> {
            throw new IllegalStateException("boom");
        });
        AtomicInteger submitted = new AtomicInteger();
        com.google.common.util.concurrent.ListenableFuture<String> adapted = FutureAdapters.makeListenable(failing,
                task -> {
                    submitted.incrementAndGet();
                    new Thread(task).start();
                });
        CountDownLatch listeners = new CountDownLatch(2);
        adapted.addListener(listeners::countDown, MoreExecutors.directExecutor());
        adapted.addListener(listeners::countDown, MoreExecutors.directExecutor());
        assertEquals(1, submitted.get());
        assertEquals(2, listeners.getCount());
        failing.run();
        assertTrue(listeners.await(5, TimeUnit.SECONDS));
    }

    // Job 6: reference cleanup.

    static class Finalizable extends PhantomReference<Object>
            implements com.google.common.base.FinalizableReference {
        /**
         * Released by finalizeReferent, which the cleaner's thread calls for each reference it
         * takes from the queue.
         */
        final CountDownLatch finalized = new CountDownLatch(1);

        Finalizable(Object referent, ReferenceQueue<Object> queue) {
            super(referent, queue);
        }

        @Override
        public void finalizeReferent() {
            finalized.countDown();
        }
    }

    @Test
    public void referenceCleanerFinalizesQueuedReferences() throws Exception {
        // The last loader, the one Android reaches, loads guava's Finalizer by its name.
        assertEquals("com.google.common.base.internal.Finalizer",
                new ReferenceCleaner.DirectLoader().loadFinalizer().getName());
        ReferenceCleaner cleaner = new ReferenceCleaner();
        assertTrue(cleaner.threadStarted);
        // The reference is enqueued by hand, so no garbage collection is needed. The latch can
        // then only fall if the cleaner's thread polls the queue and calls finalizeReferent.
        Finalizable reference = new Finalizable(new Object(), cleaner.queue);
        reference.enqueue();
        assertTrue(reference.finalized.await(5, TimeUnit.SECONDS));
        // Stops the cleaner once the latch has confirmed finalization.
        cleaner.close();
    }
}
