package unnamed;

/**
 * Java identifier Express which has underscores and dollars characters in addition to
 * alphabetical characters (A-Z), number characters (0-9), and general currency marks or areas.
 * However it must be other than a number character at the top character.
 *
 */
@RegexPattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface JavaIdentifier {
}
