package unnamed;

@Keep
public interface MarkerInterface {
}
