/*
 * Keeps timestamped values in arrival order in a circular buffer of parallel key and value arrays,
 * where head marks the oldest entry and size counts entries. put expects strictly increasing
 * timestamps and otherwise clears the queue first; the poll methods drain from the head up to a
 * time. Every public method synchronizes on the instance.
 */
package unnamed;

import com.google.common.base.Preconditions;
import java.util.Arrays;

public final class TimedRingQueue<V> {

  private static final int DEFAULT_CAPACITY = 10;

  private long[] keys;
  private V[] values;
  private int head;
  private int size;

  public TimedRingQueue() {
    this(DEFAULT_CAPACITY);
  }

  public TimedRingQueue(int capacity) {
    keys = new long[capacity];
    values = newArray(capacity);
  }

  public synchronized int size() {
    return size;
  }

  @Nullable
  public synchronized V pollUpTo(long timestamp) {
    return pollUntil(timestamp, true);
  }

  @Nullable
  public synchronized V pollHead() {
    return size == 0 ? null : removeHead();
  }

  @Nullable
  public synchronized V pollBefore(long timestamp) {
    return pollUntil(timestamp, false);
  }

  // Removes entries from the head and returns the last one removed. Stops at the first entry
  // later than the timestamp, or, when not inclusive, only once that entry is no closer to it
  // than the previous one.
  @Nullable
  private V pollUntil(long timestamp, boolean inclusive) {
    V resultValue = null;
    long previousTimeDistance = Long.MAX_VALUE;
    while (size > 0) {
      long distance = timestamp - keys[head];
      // Example with keys 10, 20, 30 and timestamp 22, not inclusive: distances 12 and 2 remove
      // both, then 8 >= 2 stops, returning the value at 20. With keys 10, 23, distance -1 is
      // closer than 12, so 23 is removed and returned.
      if (distance < 0 && (inclusive || -distance >= previousTimeDistance)) break;
      resultValue = removeHead();
      previousTimeDistance = distance;
    }
    return resultValue;
  }

  public synchronized void clear() {
    head = 0;
    size = 0;
    // Only values are nulled to drop references; stale keys are ignored because size bounds the
    // live range.
    Arrays.fill(values, null);
  }

  @Nullable
  private V removeHead() {
    Preconditions.checkState(size > 0);
    V value = values[head];
    values[head] = null;
    // Wraps back to index 0 after the last slot.
    head = (head + 1) % values.length;
    --size;
    return value;
  }

  public synchronized void put(long timestamp, V value) {
    trimHead(timestamp);
    grow();
    append(timestamp, value);
  }

  @SuppressWarnings("unchecked")
  private static <V> V[] newArray(int capacity) {
    return (V[]) new Object[capacity];
  }

  private void grow() {
    int oldCap = values.length;
    // Grows only when every slot is occupied.
    if (size < oldCap) return;

    int capacity = oldCap * 2;
    long[] oldKeys = keys;
    V[] oldValues = values;
    keys = new long[capacity];
    values = newArray(capacity);

    // Unrolls the ring so the oldest entry lands at index 0: for capacity 4 and head 3, slot 3
    // moves to 0, then slots 0 to 2 move to 1 to 3.
    int copyLen = oldCap - head;
    System.arraycopy(oldKeys, head, keys, 0, copyLen);
    System.arraycopy(oldValues, head, values, 0, copyLen);

    if (head > 0) {
      System.arraycopy(oldKeys, 0, keys, copyLen, head);
      System.arraycopy(oldValues, 0, values, copyLen, head);
    }

    head = 0;
  }

  // A timestamp not later than the newest queued one discards all queued entries.
  private void trimHead(long timestamp) {
    if (size <= 0) return;
    // Index of the newest entry.
    int tail = (head + size - 1) % values.length;
    if (timestamp > keys[tail]) return;
    clear();
  }

  private void append(long timestamp, V value) {
    int tail = (head + size) % values.length;
    keys[tail] = timestamp;
    values[tail] = value;
    ++size;
  }

}
