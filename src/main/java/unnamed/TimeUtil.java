package unnamed;

import java.util.Objects;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** Whether a and b stand for the same value (both may be null). */
    public static boolean isWithin(@Nullable Object a, @Nullable Object b) {
        return Objects.equals(a, b);
    }

    /** Milliseconds to microseconds. */
    public static long toUs(long ms) {
        return ms * 1000;
    }

    public static long sumOf(long[] values) {
        long sum = 0;
        for (long value : values) {
            sum += value;
        }
        return sum;
    }
}
