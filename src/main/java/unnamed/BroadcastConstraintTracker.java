package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A base implementation for a constraint tracker which observe events through broadcast receivers.
 */
@androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP)
public abstract class BroadcastConstraintTracker<T> extends iq<T> {

    private static final String TAG = androidx.work.Wwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww(
            "BrdcstRcvrCnstrntTrckr");

    /**
     * One receiver instance, so stopping unregisters exactly what starting registered.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Null intents are dropped, so handleBroadcast always gets a non-null intent.
            if (intent == null) return;
            handleBroadcast(context, intent);
        }
    };

    public BroadcastConstraintTracker(@zy1 Context context, @zy1 ja3 taskExecutor) {
        super(context, taskExecutor);
    }

    // Starts tracking: registers the receiver.
    @Override
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        androidx.work.Wwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(TAG, String.format("%s: registering receiver",
                getClass().getSimpleName()));
        // The filter comes from the subclass each time tracking starts.
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.registerReceiver(mBroadcastReceiver, getIntentFilter());
    }

    // Stops tracking: unregisters the receiver.
    @Override
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        androidx.work.Wwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(TAG, String.format("%s: unregistering receiver",
                getClass().getSimpleName()));
        // Android throws IllegalArgumentException for a receiver that isn't registered, so this
        // must follow a start.
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Runs on the main thread, because registration passes no handler.
     */
    public abstract void handleBroadcast(Context context, @zy1 Intent intent);

    public abstract IntentFilter getIntentFilter();
}
