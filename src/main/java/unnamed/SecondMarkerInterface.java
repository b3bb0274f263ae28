package unnamed;

@Keep
public interface SecondMarkerInterface {
}
