package unnamed;

/** Describes one tag: its name, tag number and value length. */
public class t93 {
    public final String name;
    public final int tag;
    public final int length;

    public t93(String name, int tag, int length) {
        this.name = name;
        this.tag = tag;
        this.length = length;
    }
}
