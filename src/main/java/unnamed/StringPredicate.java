/*
 * A singleton Predicate that casts its argument to String and asks StringMatcher.DEFAULT whether
 * it matches, with and, or and negate built by PredicateDefaults.
 */
package unnamed;

public final class StringPredicate implements Predicate
{
    public static final StringPredicate INSTANCE;

    @Override
    public Predicate and(final Predicate other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public Predicate or(final Predicate other) {
        return PredicateDefaults.or(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public final boolean test(final Object o) {
        // A non-String argument throws ClassCastException, while null passes the cast and reaches
        // the matcher.
        return StringMatcher.DEFAULT.matches((String)o);
    }
    
    static {
        INSTANCE = new StringPredicate();
    }
}
