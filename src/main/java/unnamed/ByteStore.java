/*
 * Declares one method reporting an offset; implementers decide what it counts from.
 */
package unnamed;

public interface ByteStore {
    int getOffset();
}
