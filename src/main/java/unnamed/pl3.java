package unnamed;

public @interface pl3 {
}
