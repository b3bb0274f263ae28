/*
 * Lets an array pool handle int arrays by creating them, reporting their length and naming the
 * pool.
 */
package unnamed;

/** Adapter for pooling arrays of integers. */
public final class IntegerArrayAdapter implements ArrayAdapterInterface<int[]> {
  private static final String NAME = "IntegerArrayPool";

  @Override
  public int[] newArray(int length) {
    return new int[length];
  }

  @Override
  public int getArrayLength(int[] array) {
    return array.length;
  }

  @Override
  public int getMaxPoolSize() {
    // A fixed cap of four, whatever the array lengths.
    return 4;
  }

  @Override
  public String getName() {
    return NAME;
  }
}
