package unnamed;

import android.net.Uri;

/**
 * Predicate that matches a searched {@link Uri} against the pattern supplied to this predicate.
 */
public final class UriPredicate implements Predicate {

  public final String pattern;

  /**
   * The pattern is stored as given and used unchanged by every test call.
   */
  public UriPredicate(String pattern) {
    this.pattern = pattern;
  }

  @Override
  public Predicate or(Predicate other) {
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
  public final boolean test(Object searched) {
    // A non-Uri argument throws ClassCastException. A null passes the cast and goes to the
    // matcher.
    return UriPatternMatcher.INSTANCE.matches(pattern, (Uri) searched);
  }
}
