/*
 * Static helper that returns the Lifecycle of the given LifecycleOwner by delegating to it.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleHolderKt {
    @NonNull
    public static Lifecycle getLifecycle(LifecycleOwner owner) {
        return owner.getLifecycle();
    }
}
