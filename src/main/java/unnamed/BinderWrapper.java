/*
 * Wraps an IBinder so that equality and hashing defer to the binder itself, letting two wrappers
 * around the same binder match as map or set keys.
 */
package unnamed;

import android.os.IBinder;

public class BinderWrapper implements BinderInterface {
    private final IBinder binder;
    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BinderWrapper && ((BinderWrapper)o).binder.equals(binder);
    }

    @Override
    public int hashCode() {
        return binder.hashCode();
    }
}
