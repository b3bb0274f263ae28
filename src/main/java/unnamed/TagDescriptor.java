/*
 * The fields are public and final, so a descriptor never changes after construction, and the
 * constructor checks none of its arguments.
 */
package unnamed;

/** Describes one tag: its name, tag number and value length. */
public class TagDescriptor {
    public final String name;
    public final int tag;
    public final int length;

    public TagDescriptor(String name, int tag, int length) {
        this.name = name;
        this.tag = tag;
        this.length = length;
    }
}
