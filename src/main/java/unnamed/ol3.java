package unnamed;

public @interface ol3 {
}
