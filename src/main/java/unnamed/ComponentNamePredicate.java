package unnamed;

import android.content.ComponentName;

/**
 * A predicate implementation for matching ComponentNames.
 */
public final class ComponentNamePredicate implements Predicate {
    public final String className;

    public ComponentNamePredicate(final String className) {
        this.className = className;
    }

    @Override
    public Predicate or(Predicate other) {
        // The combinators delegate to PredicateDefaults, passing this predicate first and the
        // other operand second.
        return PredicateDefaults.or(this, other);
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public final boolean test(final Object candidate) {
        // The candidate is cast without a check, so a non-ComponentName throws ClassCastException.
        return ClassNameRuleMatcher.matches(className, (ComponentName) candidate);
    }
}
