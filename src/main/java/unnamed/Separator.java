/*
 * An interface for a separator that gives its break mode, text and level, and can be reset.
 */
package unnamed;

public interface Separator {
    BreakMode getMode();

    String getSeparator();

    int getLevel();

    void reset();
}
