package unnamed;

@Marker
public interface MarkerInterface {
}
