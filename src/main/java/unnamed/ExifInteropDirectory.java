/*
 * Lazily builds one shared tag directory for Exif interoperability tags: getInstance fills a
 * static descriptor list, builds the directory from it, then drops the static list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes tags specific to Exif Interoperability data.
 *
 */
public class ExifInteropDirectory extends TagDirectory
{
    public static final String VALUE_REL = "R98";
    public static final String VALUE_THM = "THM";
    public static final int VERSION = 1;

    private static List descriptors;
    private static ExifInteropDirectory instance;

    /**
     * Reads the static descriptors, so it must run only after addDescriptors, as getInstance
     * ensures.
     */
    private ExifInteropDirectory() {
        super(descriptors);
    }

    private static void addDescriptors() {
        descriptors = new ArrayList<>(42);
        descriptors.add(new InteropIndexDescriptor());
    }

    /**
     * Synchronized so concurrent first calls cannot build two directories.
     */
    public synchronized static ExifInteropDirectory getInstance() {
        if (instance == null) {
            addDescriptors();
            instance = new ExifInteropDirectory();
            descriptors = null;
        }
        return instance;
    }

    public static class InteropIndexDescriptor extends TagDescriptor
    {
        public InteropIndexDescriptor() {
            super("InteroperabilityIndex", 1, 4);
        }
    }
}
