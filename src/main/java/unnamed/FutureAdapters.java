package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.J2ktIncompatible;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ExecutionList;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

@Experimental
@J2ktIncompatible
@GwtIncompatible
@ElementsAreNonnullByDefault
/**
 * A utility class for providing basic adapters from {@link Future}s to {@link ListenableFuture}s.
 */
public final class FutureAdapters {
  private FutureAdapters() {
  }

  /**
   * Creates a new listenable future instance from an existing {@code Future} and an executor to be
   * used to drive the asynchronous computations.
   * 
   * @param future to convert to its listening cousin, if need be.
   * @return a new listenable future adapter delegating to the input.
   */
  public static <V> ListenableFuture<V> makeListenable(
      Future<V> future, Executor executor) {
    // The executor is checked before the instanceof test. It is validated even when the future is
    // returned unchanged and the executor goes unused.
    Preconditions.checkNotNull(executor);
    // An existing listenable future is returned as the same instance, not wrapped again.
    if (future instanceof ListenableFuture) {
      return (ListenableFuture<V>) future;
    }
    return new ListenableFutureAdapter<V>(future, executor);
  }

  /**
   * Creates a new listenable future instance from a {@code Future} instance.
   * 
   * @param future to convert to its listening cousin, if need be.
   * @return a new listenable future adapter delegating to the input.
   */
  public static <V> ListenableFuture<V> makeListenable(
      Future<V> future) {
    if (future instanceof ListenableFuture) {
      return (ListenableFuture<V>) future;
    }
    return new ListenableFutureAdapter<V>(future);
  }
  
  public static class ListenableFutureAdapter<V> extends com.google.common.util.concurrent.ForwardingFuture<V>
      implements ListenableFuture<V> {
    private final Future<V> delegateFuture;
    private final ExecutionList listeners = new ExecutionList();
    private final AtomicBoolean executed = new AtomicBoolean(false);
    private final Executor userExecutor;
    
    private static final ThreadFactory THREAD_FACTORY =
      new ThreadFactoryBuilder()
        .setDaemon(true)
        .setNameFormat("ListenableFutureAdapter-thread-%d")
        .build();

    /**
     * All adapters built without an executor share this pool. Its daemon threads do not keep the
     * JVM alive. The cached pool adds a thread whenever all existing ones are busy waiting.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);
    
    /**
     * Creates a delegating instance using the common {@code Executor}.
     * 
     * @param delegate the future to adapt
     */
    public ListenableFutureAdapter(Future<V> delegate) {
      // Use the shared cached thread pool as the default.
      this(delegate, EXECUTOR);
    }
    
    public ListenableFutureAdapter(Future<V> delegate, Executor userExecutor) {
      delegateFuture = Preconditions.checkNotNull(delegate);
      this.userExecutor = Preconditions.checkNotNull(userExecutor);
    }

    @Override
    public Future<V> delegate() {
      return delegateFuture;
    }

    @Override
    public void addListener(Runnable runnable, Executor executor) {
      // The runnable joins the list before the check below, so the first listener is already
      // present when execute runs.
      listeners.add(runnable, executor);

      // Only the first listener starts waiting on the delegate.
      if (executed.compareAndSet(false, true)) {
        if (delegateFuture.isDone()) {
          // If the delegate is already done, the listeners run synchronously on the thread calling
          // addListener.
          listeners.execute();
        } else {
          // Wait for the delegate on the executor, then run the listeners.
          userExecutor.execute(new Runnable() {
            @Override
            public void run() {
              // Failures of the delegate are ignored; the listeners run either way.
              try {
                Uninterruptibles.getUninterruptibly(delegateFuture);
              } catch (Throwable ignore) {}
              listeners.execute();
            }
          });
        }
      }
    }
  }
}
