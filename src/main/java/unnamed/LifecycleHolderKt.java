package unnamed;

public final class LifecycleHolderKt {
    @NonNullResult
    public static androidx.lifecycle.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww getLifecycleOwner(LifecycleHolder $this$lifecycleOwner) {
        return $this$lifecycleOwner.getLifecycle();
    }
}
