package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * A {@link ScheduledFuture} that is also a {@link ListeningFuture}.
 */
@BetaApi
@GwtCompatibleType
@NonNullElements
public interface ScheduledListenableFuture<V> extends ScheduledFuture<V>, ListeningFuture<V> {
}
