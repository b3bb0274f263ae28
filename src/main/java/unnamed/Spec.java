/*
 * A Spec reports a SpecType, a placeholder string and an int length.
 */
package unnamed;

public interface Spec {
    SpecType getSpecType();

    String getPlaceholder();

    int getLength();
}
