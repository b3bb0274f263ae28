/*
 * Wraps either of two annotation kinds behind one view, keeping the alias from both but the
 * annotation itself only from a PropertyAnnotation.
 */
package unnamed;

/** One view of a property's PropertyAnnotation or JsonPropertyAnnotation. */
public class AnnotationWrapper {
    private final PropertyAnnotation propertyAnnotation;
    private final String alias;

    public AnnotationWrapper(PropertyAnnotation annotation) {
        this.propertyAnnotation = annotation;
        this.alias = annotation.alias();
    }

    public AnnotationWrapper(JsonPropertyAnnotation annotation) {
        // A JsonPropertyAnnotation has no PropertyAnnotation to keep, so only its alias is stored.
        this.propertyAnnotation = null;
        this.alias = annotation.alias();
    }

    /** The alias, or null when none is set. */
    public String getAlias() {
        // An empty alias counts as unset, so callers need only test for null.
        return alias.isEmpty() ? null : alias;
    }

    /** Null when the property carries a JsonPropertyAnnotation. */
    public PropertyAnnotation getPropertyAnnotation() {
        return propertyAnnotation;
    }
}
