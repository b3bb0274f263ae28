/*
 * The combining defaults delegate to PredicateDefaults, and each returns a new predicate without
 * changing either operand.
 */
package unnamed;

/**
 * Predicate over an untyped candidate; and, or and negate combine through PredicateDefaults.
 */
public interface Predicate {

    boolean test(Object candidate);

    default Predicate and(Predicate other) {
        return PredicateDefaults.and(this, other);
    }

    default Predicate or(Predicate other) {
        return PredicateDefaults.or(this, other);
    }

    default Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    /**
     * Goes through and(), so an implementation that overrides and() changes this one too;
     * combineOr does the same with or().
     */
    default Predicate combineAnd(Predicate other) {
        return and(other);
    }

    default Predicate combineOr(Predicate other) {
        return or(other);
    }
}
