package unnamed;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Preconditions;
import java.util.ArrayList;
import java.util.Map;

/**
 * A base implementation of {@link com.google.android.exoplayer2.upstream.DataSource} that simplifies
 * sending listener notifications.
 * <p>
 * <h3>Listener notification</h3>
 * {@link #transferInitializing(com.google.android.exoplayer2.upstream.DataSpec)} should be called by subclasses before any attempt to open a
 * {@link com.google.android.exoplayer2.upstream.DataSpec} is made.
 * {@link #transferStarted(com.google.android.exoplayer2.upstream.DataSpec)} should be called when data is about to be transferred, and
 * {@link #bytesTransferred(int)} should be called when data is transferred. When the transfer is
 * complete {@link #transferEnded()} should be called.
 */
public abstract class BaseDataSource implements com.google.android.exoplayer2.upstream.DataSource {

	/**
	 * Passed unchanged to every listener notification.
	 */
	private final boolean isNetwork;
	private final ArrayList<TransferListener> listeners;

	/**
	 * Always equals listeners.size(), since a listener is only added together with this increment.
	 */
	private int listenerCount;
	@Nullable
	private com.google.android.exoplayer2.upstream.DataSpec dataSpec;

	/**
	 * @param isNetwork Whether the data source loads data through a network.
	 */
	public BaseDataSource(boolean isNetwork) {
		this.isNetwork = isNetwork;
		listeners = new ArrayList<>(1);
	}

	@Override
	public final void addTransferListener(TransferListener listener) {
		Preconditions.checkNotNull(listener);
		// Adding the same listener again is ignored, so each listener hears each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			listenerCount++;
		}
	}

	/**
	 * Call this before any attempt to open a {@link com.google.android.exoplayer2.upstream.DataSpec}. If onwards
	 * progress will result in a transfer then the caller should follow this call with a call to
	 * {@link #transferStarted(com.google.android.exoplayer2.upstream.DataSpec)} once the transfer starts, or a call to
	 * {@link #transferEnded()} if the preparation operation does not actually result in a transfer.
	 *
	 * @param dataSpec        The data's specification.
	 */
	public final void transferInitializing(com.google.android.exoplayer2.upstream.DataSpec dataSpec) {
		// Listeners are notified in the order they were added.
		for (int i = 0; i < listenerCount; i++) {
			listeners
				.get(i)
				.onTransferInitializing(
					/* source= */ this, dataSpec, isNetwork);
		}
	}

	/**
	 * Call this if data starts being transferred from a {@link com.google.android.exoplayer2.upstream.DataSpec}.
	 * For transfers that require a request to start, this method should be called each time the
	 * request is made from which the response will start, which may be multiple times during the
	 * data source's lifetime.
	 *
	 * @param dataSpec        The data's specification.
	 */
	public final void transferStarted(com.google.android.exoplayer2.upstream.DataSpec dataSpec) {
		// Kept so that bytesTransferred and transferEnded can report the spec without it being
		// passed again.
		this.dataSpec = dataSpec;
		for (int i = 0; i < listenerCount; i++) {
			listeners
				.get(i)
				.onTransferStart(
					/* source= */ this, dataSpec, isNetwork);
		}
	}

	/**
	 * Call this when a transfer ends, which may have been preceded by a call to
	 * {@link #transferInitializing(com.google.android.exoplayer2.upstream.DataSpec)}, {@link #transferStarted(com.google.android.exoplayer2.upstream.DataSpec)} or both. This is true even if
	 * the transfer ended due to an error.
	 */
	public final void transferEnded() {
		// dataSpec is set only by transferStarted, so this relies on that call having come first.
		com.google.android.exoplayer2.upstream.DataSpec dataSpec = Util.castNonNull(this.dataSpec);
		for (int i = 0; i < listenerCount; i++) {
			listeners
				.get(i)
				.onTransferEnd(
					/* source= */ this, dataSpec, isNetwork);
		}
		// Cleared so a later bytesTransferred or transferEnded without a new transferStarted does
		// not report the finished spec.
		this.dataSpec = null;
	}

	/**
	 * Call this when data is transferred.
	 *
	 * @param bytesTransferred The number of bytes transferred.
	 */
	public final void bytesTransferred(int bytesTransferred) {
		// Only meaningful between transferStarted and transferEnded, the span in which dataSpec is
		// set.
		com.google.android.exoplayer2.upstream.DataSpec dataSpec = Util.castNonNull(this.dataSpec);
		for (int i = 0; i < listenerCount; i++) {
			listeners
				.get(i)
				.onBytesTransferred(
					/* source= */ this, dataSpec, isNetwork, bytesTransferred);
		}
	}

	@Override
	public Map getResponseHeaders() {
		return com.google.android.exoplayer2.upstream.DataSource.super.getResponseHeaders();
	}
}
