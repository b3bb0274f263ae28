package unnamed;

import android.content.ComponentName;

/**
 * A predicate implementation for matching ComponentNames.
 */
public final class ComponentNamePredicate implements hc2 {
    public final String className;

    public ComponentNamePredicate(final String className) {
        this.className = className;
    }

    @Override
    public hc2 Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(hc2 other) {
        // The combinators delegate to fc2, passing this predicate first and the other operand
        // second.
        return fc2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this, other);
    }

    @Override
    public hc2 Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(hc2 other) {
        return fc2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this, other);
    }

    @Override
    public hc2 negate() {
        return fc2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this);
    }

    @Override
    public final boolean test(final Object candidate) {
        // The candidate is cast without a check, so a non-ComponentName throws ClassCastException.
        return v91.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwww(
                className,
                (ComponentName) candidate );
    }
}
