package unnamed;

/** Marker of binder wrappers. */
public interface BinderInterface {
}
