package unnamed;

public @interface TypeParamMarker2 {
}
