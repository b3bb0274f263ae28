package unnamed;

/** Binary searches over sorted arrays. */
public final class ArraySearch {
    private ArraySearch() {
    }

    /**
     * Returns the index of the last element not greater than value (less than value when not
     * inclusive), or -1 when there is none; 0 then instead when stayInBounds.
     */
    public static int floorIndexLong(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int low = 0;
        int high = array.length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value || (inclusive && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return stayInBounds ? Math.max(0, high) : high;
    }

    /** As {@link #floorIndexLong} for an int array. */
    public static int floorIndexInt(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        int low = 0;
        int high = array.length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value || (inclusive && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return stayInBounds ? Math.max(0, high) : high;
    }
}
