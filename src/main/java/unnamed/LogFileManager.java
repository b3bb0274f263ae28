/*
 * Eager singleton whose createLogFile hands back the zip Single from AppLogger.
 */
package unnamed;

import io.reactivex.Single;
import java.io.File;

/**
 * Packs the app's log folder into one file to hand on.
 */
public final class LogFileManager {
    public static final LogFileManager instance = new LogFileManager();

    private LogFileManager() {
    }

    /**
     * Returns the Single from zipLogs unchanged; subscribing to it yields the file.
     */
    public Single<File> createLogFile() {
        return AppLogger.FileTree.zipLogs();
    }
}
