/*
 * Mutable pair of a long timestamp and an int index; both start at zero unless the two-argument
 * constructor sets them.
 */
package unnamed;

public class TimedValue {
    
    private long timestamp = 0;
    private int index = 0;

    public TimedValue() {
    }

    /**
     * Final accessors keep subclasses from changing how the pair is stored.
     */
    public final void setTimestamp(long sampleTime) {
        timestamp = sampleTime;
    }

    public final void setIndex(int newIndex) {
        index = newIndex;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getIndex() {
        return index;
    }

    public TimedValue(long sampleTime, int newIndex) {
        timestamp = sampleTime;
        index = newIndex;
    }

}
