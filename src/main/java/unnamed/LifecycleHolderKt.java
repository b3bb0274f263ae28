package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleHolderKt {
    @NonNull
    public static Lifecycle getLifecycleOwner(LifecycleOwner $this$lifecycleOwner) {
        return $this$lifecycleOwner.getLifecycle();
    }
}
