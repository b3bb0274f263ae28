/*
 * Adapts ConstraintTracker to broadcast-driven sources: startTracking registers one receiver on
 * mAppContext with the filter from getIntentFilter, stopTracking unregisters it, and each received
 * intent goes to handleBroadcast. Subclasses supply both the filter and the handling. Calls must
 * be paired, since Android throws IllegalArgumentException when unregistering a receiver that is
 * not registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cynoria.android.executor.TaskExecutorManager;

/**
 * A base implementation for a constraint tracker which observe events through broadcast receivers.
 */
@androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP)
public abstract class BroadcastConstraintTracker<T> extends ConstraintTracker<T> {

    private static final String TAG = WorkLogger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");

    /**
     * One receiver instance serves every registration, so stopTracking can unregister exactly what
     * startTracking registered.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Null intents are dropped here, which keeps the @NonNull contract of handleBroadcast.
            if (intent == null) return;
            handleBroadcast(context, intent);
        }
    };

    public BroadcastConstraintTracker(@NonNull Context context, @NonNull TaskExecutorManager taskExecutor) {
        super(context, taskExecutor);
    }

    // Starts tracking: registers the receiver.
    @Override
    public void startTracking() {
        WorkLogger.get().debug(TAG, String.format("%s: registering receiver",
                getClass().getSimpleName()));
        // The filter is fetched anew on each start rather than cached.
        mAppContext.registerReceiver(mBroadcastReceiver, getIntentFilter());
    }

    // Stops tracking: unregisters the receiver.
    @Override
    public void stopTracking() {
        WorkLogger.get().debug(TAG, String.format("%s: unregistering receiver",
                getClass().getSimpleName()));
        mAppContext.unregisterReceiver(mBroadcastReceiver);
    }

    public abstract void handleBroadcast(Context context, @NonNull Intent intent);

    public abstract IntentFilter getIntentFilter();
}
