/*
 * Holds an integer code and its text for subclasses, set once at construction.
 */
package unnamed;

public abstract class CodedValue {

    protected final int code;
    protected final String text;

    protected CodedValue(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
