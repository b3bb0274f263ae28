/*
 * Reports the start of an image compression run and then its result file or its error.
 */
package unnamed;

import java.io.File;

/**
 * Luban's compress callback, called on the main thread.
 */
public interface CompressListener {
    void onStart();

    /** The compressed file, or the source itself when it was not compressed. */
    void onSuccess(File file);

    void onError(Throwable e);
}
