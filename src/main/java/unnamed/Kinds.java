/*
 * Holds the int constant DEFAULT_KIND; the class cannot be instantiated.
 */
package unnamed;

public final class Kinds {

    public static final int DEFAULT_KIND = 0;

    private Kinds() {}
}
