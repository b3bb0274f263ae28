/*
 * Holds one fallback menu row: a title plus exactly one action, either a PendingIntent or a
 * Runnable, chosen by which constructor is used.
 */
package unnamed;

import android.app.PendingIntent;

/**
 * A row of the browser actions fallback menu: a title and either a PendingIntent or a Runnable.
 */
public class BrowserActionsMenuItem {
    private final String title;
    /**
     * Null when the item was built with a Runnable.
     */
    @Nullable
    private final PendingIntent action;
    /**
     * Null when the item was built with a PendingIntent; callers check both getters to find the
     * action.
     */
    @Nullable
    private final Runnable runnableAction;

    public BrowserActionsMenuItem(@NonNull String title, @NonNull PendingIntent action) {
        this.title = title;
        this.action = action;
        this.runnableAction = null;
    }

    public BrowserActionsMenuItem(@NonNull String title, @NonNull Runnable runnableAction) {
        this.title = title;
        this.action = null;
        this.runnableAction = runnableAction;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @Nullable
    public PendingIntent getAction() {
        return action;
    }

    @Nullable
    public Runnable getRunnableAction() {
        return runnableAction;
    }
}
