/*
 * Lets a caller receive either a finished result or the failure's exception.
 */
package unnamed;

public interface ErrorCallback {
    void onComplete(Result result);

    void onError(Exception e);
}
