/*
 * A final class with no members; it can be instantiated but never subclassed.
 */
package unnamed;

public final class TargetClass {
}
