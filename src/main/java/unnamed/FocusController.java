/*
 * Holds focus settings as separate flags, a request id and a current Mode, all exposed through
 * plain setters and getters. Most setters only store their value. setTrackingEnabled and
 * setInfinityEnabled also rewrite mode from the tracking and infinity flags, replacing any value
 * set earlier through setMode. So the order of calls decides the final mode: whichever of these
 * three setters runs last wins, and getMode can return null.
 */
package unnamed;

public class FocusController {
    /**
     * Stays -1 until setRequestId is called.
     */
    private int requestId = -1;
    private boolean autoFocusLocked;
    private boolean continuousEnabled;
    private boolean macroEnabled;
    /**
     * Starts true, so setTrackingEnabled(false) gives AUTO unless infinity was turned off first.
     */
    private boolean infinityEnabled = true;
    private boolean trackingEnabled;
    private boolean pending;
    private boolean active;
    private Mode mode = Mode.AUTO;

    public void setAutoFocusLocked(boolean autoFocusLocked) {
        this.autoFocusLocked = autoFocusLocked;
    }
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
    public void setMacroEnabled(boolean macroEnabled) {
        this.macroEnabled = macroEnabled;
    }
    public void setMode(Mode mode) {
        this.mode = mode;
    }
    public void setPending(boolean pending) {
        this.pending = pending;
    }
    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;

        // Tracking alone decides CONTINUOUS here: infinity false with tracking true still gives
        // CONTINUOUS.
        if (trackingEnabled) {
            mode = Mode.CONTINUOUS;
        } else if (infinityEnabled) {
            mode = Mode.AUTO;
        } else {
            mode = null;
        }
    }
    public void setContinuousEnabled(boolean continuousEnabled) {
        this.continuousEnabled = continuousEnabled;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    public void setInfinityEnabled(boolean infinityEnabled) {
        this.infinityEnabled = infinityEnabled;

        // Unlike setTrackingEnabled, infinity false here always gives null, even with tracking on.
        if (infinityEnabled && trackingEnabled) {
            this.mode = Mode.CONTINUOUS;
        } else if (infinityEnabled) {
            this.mode = Mode.AUTO;
        } else {
            this.mode = null;
        }
    }

    public boolean isAutoFocusLocked() { return autoFocusLocked; }
    public boolean isContinuousEnabled() { return continuousEnabled; }
    public boolean isMacroEnabled() { return macroEnabled; }
    public boolean isPending() { return pending; }
    public boolean isTrackingEnabled() { return trackingEnabled; }
    public boolean isInfinityEnabled() { return infinityEnabled; }
    public boolean isActive() {
        return active;
    }
    public int getRequestId() { return requestId; }
    public Mode getMode() { return mode; }

    public enum Mode {
        AUTO,
        CONTINUOUS,
        INFINITY,
        MACRO
    }

}
