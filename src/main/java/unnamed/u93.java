package unnamed;

import java.util.List;

/** Base of a tag directory: the descriptors of the tags it holds. */
public class u93 {
    private final List descriptors;

    public u93(List descriptors) {
        this.descriptors = descriptors;
    }

    public List getDescriptors() {
        return descriptors;
    }
}
