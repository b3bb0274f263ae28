/*
 * Holds two ints and reports the INT_PAIR type. withValues builds a new object rather than
 * changing this one. Every other member does nothing or returns null, false or an empty label, so
 * listeners, sources and options set on it are dropped.
 */
package unnamed;

public class IntPairTrack implements Track {

    private int firstValue;
    private int secondValue;

    public IntPairTrack(int first, int second) {
        this.secondValue = second;
        this.firstValue = first;
    }

    @Override
    public Track withValues(int first, int second) {
        // The receiver keeps its values. No member reassigns the fields after construction.
        return new IntPairTrack(first, second);
    }

    @Override
    public int getFirstValue() {
        return this.firstValue;
    }

    @Override
    public int getSecondValue() {
        return this.secondValue;
    }

    @Override
    public TrackType getType() {
        return TrackType.INT_PAIR;
    }


    @Override
    public void setListener(TrackItem item) {

    }

    @Override
    public TrackSource getListener() {
        return null;
    }

    @Override
    public String getLabel() {
        return "";
    }


    public void setPayload(Payload payload) {

    }

    public void setEnabled(boolean enabled) {

    }

    @Override
    public TrackItem getCurrentItem() {
        return null;
    }

    @Override
    public void setSource(TrackSource source) {

    }

    public void setVisible(boolean visible) {

    }

    public void setOptions(TrackOptions options) {

    }

    @Override
    public TrackDetails getDetails() {
        return null;
    }


    public void setRange(XValue x, YValue y) {

    }

    @Override
    public boolean isReady() {
        // Every instance reports not ready.
        return false;
    }


    public void setCallback(TrackCallback callback) {

    }
}
