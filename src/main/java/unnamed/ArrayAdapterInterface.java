/*
 * Each method is generic in T, so pool code can allocate and measure arrays without casting to a
 * concrete array type.
 */
package unnamed;

/** Creates and measures the arrays of one element type kept in an array pool. */
public interface ArrayAdapterInterface<T> {
  T newArray(int length);

  int getArrayLength(T array);

  int getMaxPoolSize();

  String getName();
}
