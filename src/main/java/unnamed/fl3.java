package unnamed;

public @interface fl3 {
}
