/*
 * Holds the application context and task executor shared by constraint trackers, leaving the start
 * and stop of watching to subclasses.
 */
package unnamed;

import android.content.Context;

import com.cynoria.android.executor.TaskExecutorManager;

/**
 * Base of the trackers that watch one constraint's state; subclasses start and stop watching.
 */
public abstract class ConstraintTracker<T> {

    protected final Context mAppContext;
    protected final TaskExecutorManager mTaskExecutor;

    ConstraintTracker(Context context, TaskExecutorManager taskExecutor) {
        // Keeping the application context means no activity is held past its life.
        mAppContext = context.getApplicationContext();
        mTaskExecutor = taskExecutor;
    }

    public abstract void startTracking();

    public abstract void stopTracking();
}
