/*
 * Single-method callback that hands a Result to onResult.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Result result);
}
