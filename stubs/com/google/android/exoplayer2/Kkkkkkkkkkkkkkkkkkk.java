// Stand-in for ExoPlayer's timeline (obfuscated name): a list of periods, members under the names the project calls.
package com.google.android.exoplayer2;

public final class Kkkkkkkkkkkkkkkkkkk {
    private final Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww[] periods;

    public Kkkkkkkkkkkkkkkkkkk(Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww... periods) {
        this.periods = periods.clone();
    }

    /** Whether the timeline has no periods. */
    public boolean Wwwwwwwwwwww() {
        return periods.length == 0;
    }

    /** Copies the period at index into out and returns out. */
    public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwww(int index, Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww out) {
        out.time = periods[index].time;
        out.offsetUs = periods[index].offsetUs;
        return out;
    }

    /** A period: the time of the segment table it plays and its offset in the window. */
    public static final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {
        long time;
        long offsetUs;

        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        }

        public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(long time, long offsetUs) {
            this.time = time;
            this.offsetUs = offsetUs;
        }

        /** The time of the segment table this period plays. */
        public long Wwwwwwwwwwwwwwwwwwwwwww() {
            return time;
        }

        /** The period's offset in its window, in microseconds. */
        public long Wwwwwwwwwwwwwwww() {
            return offsetUs;
        }
    }
}
