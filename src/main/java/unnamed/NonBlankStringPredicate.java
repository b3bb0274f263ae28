/*
 * Singleton predicate that casts its input to String and leaves the test to TextMatcher.DEFAULT;
 * and, or and negate are built through PredicateDefaults.
 */
package unnamed;

public final class NonBlankStringPredicate implements Predicate {

    public static final NonBlankStringPredicate INSTANCE = new NonBlankStringPredicate();

    @Override
    public Predicate combineAnd(Predicate other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public Predicate combineOr(Predicate other) {
        return PredicateDefaults.or(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public final boolean test(Object input) {
        // A non-String input throws ClassCastException here.
        return TextMatcher.DEFAULT.matches((String) input);
    }
}
