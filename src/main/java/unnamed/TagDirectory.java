/*
 * Keeps the given list itself, not a copy, and getDescriptors returns that same list, so changes
 * made through either side are shared.
 */
package unnamed;

import java.util.List;

/** Base of a tag directory: the descriptors of the tags it holds. */
public class TagDirectory {
    private final List descriptors;

    public TagDirectory(List descriptors) {
        this.descriptors = descriptors;
    }

    public List getDescriptors() {
        return descriptors;
    }
}
