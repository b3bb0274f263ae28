/*
 * Builds lambdas that capture their operands and use Java's short-circuit operators. Arguments are
 * not checked for null, so a null operand fails only when test runs.
 */
package unnamed;

/**
 * The combinators behind {@link Predicate}'s and, or and negate.
 */
public final class PredicateDefaults {

    private PredicateDefaults() {
    }

    public static Predicate and(Predicate first, Predicate second) {
        // When first returns false, second is never tested; or() likewise skips second when first
        // returns true.
        return candidate -> first.test(candidate) && second.test(candidate);
    }

    public static Predicate or(Predicate first, Predicate second) {
        return candidate -> first.test(candidate) || second.test(candidate);
    }

    public static Predicate negate(Predicate predicate) {
        return candidate -> !predicate.test(candidate);
    }
}
