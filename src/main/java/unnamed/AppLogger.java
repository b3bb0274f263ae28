/*
 * Sends app log calls through Timber to logcat and to a logback rolling file, and masks sensitive
 * text with regex replacements. Builder gathers the settings, and build() copies them into static
 * fields that every instance and both nested trees read. It then plants the trees, and FileTree's
 * constructor resets logback using those fields, so the fields must be set before any tree is
 * made. In developer builds each logging method passes the format and args straight to Timber.
 * Otherwise the message is formatted, masked on RxJava's single-thread scheduler, and then logged.
 * FileTree masks again before writing, and zipLogs packs the log folder into a zip file.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.util.StatusPrinter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

/**
 * 封装 logback.
 */
public final class AppLogger implements LogSink {

    /**
     * Used as the file base name when the builder gives no logName and no process name, which
     * gives "<logDir>/log.txt".
     */
    private static final String DEFAULT_LOG_NAME = "log";
    /**
     * Static state set by the constructor and shared by every instance and both trees; a later
     * build() overwrites it. This flag decides raw versus masked output, whether the logcat tree
     * is planted, and which cache directory holds the files.
     */
    private static boolean developerVersion;
    /**
     * Maps a regex to its replacement text; maskSensitiveText skips entries whose replacement is
     * empty.
     */
    private static Map<String, String> keywordMap;
    /**
     * Never empty once the constructor has run, because an empty value falls back to
     * DEFAULT_LOG_NAME.
     */
    private static String logName;
    /**
     * When set, it is used as the file base name instead of logName, with "/" turned into "-".
     */
    private static String processName;
    /**
     * A logback layout pattern; when empty, FileTree uses its built-in pattern.
     */
    private static String patternFormat;
    /**
     * Base folder for log files; FileTree adds a "log" subfolder to it.
     */
    private static String logDirPath;
    /**
     * Needed to find the cache directories when no logDirPath is given.
     */
    private static Application application;
    /**
     * Passed to the rolling policy as maxHistory, so it sets how many rolled files are kept.
     */
    private static int saveTime;
    /**
     * May be null, in which case FileTree lines get no prefix.
     */
    private static Builder.PrefixGenerator generator;

    /**
     * 常见敏感字段的正则及其替换内容。
     */
    public static final Map<String, String> SENSITIVE_KEYWORD_PATTERNS = new Hashtable<String, String>() {
        // Holds the same masking text that each entry below writes out literally.
        private static final String defaultReplacement = "******";

        {
            // Each key is a regex with inline (?i) flags, so the field name matches in any case.
            // The alternatives cover a quoted key with a quoted value and an unquoted key followed
            // by one separator character. The whole match becomes six asterisks. Masking reads
            // keywordMap, so these entries apply only when this map is passed to
            // Builder.keywordMap.
            put("(((?i)cookie)(.)\\s*[^\\\\\\n]+?([^\\\\\\n}]+)|(\"(?i)cookies)\"(.)\\s*\\{[^\\\\\\n]+?([^\\\\\\n}]\\}))",
                    "******");
            put("(\"((?i)device(.)id|(?i)deviceid)\"(.)\\s*\"[^\"]+?([^\\/\"]+)\")|(((?i)device(.)id|(?i)deviceid)(.)\\s*[^,\\\\\\n]+?([^,\\\\\\n]+))",
                    "******");
            put("(\"((?i)device(.)sn|(?i)devicesn|(?i)dsn|(?i)sn|(?i)mDevSn)\"(.)\\s*\"[^\"]+?([^\\/\"]+)\")|(((?i)device(.)sn|(?i)devicesn|(?i)dsn|(?i)sn|(?i)mDevSn)(.)\\s*[^,\\\\\\n]+?([^,\\\\\\n]+))",
                    "******");
            put("((\"(?i)licence\")(.)\\s*\"[^\"]+?([^\\/\"]+)\")|(([^\"](?i)licence[^\"])(.)\\s*[^\"]+?([^\\/\"]+))",
                    "******");
            put("((\"(?i)uuid\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)uuid[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)uid\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)uid[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)userid\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)userid[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)account_id\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)account_id[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)sessionid\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)sessionid[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)username\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)username[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)password\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)password[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)sign\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)sign[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)mac_address\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)mac_address[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)phone\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)phone[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)phonenumber\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)phonenumber[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
            put("((\"(?i)mail\")(.)\\s*(\"|')[^\",\\\\\\n]+?([^\",\\\\\\n]+)(\"|'))|(([^\"](?i)mail[^\"])(.)\\s*[^\",\\\\\\n]+?([^\",\\\\\\n]+))",
                    "******");
        }
    };

    /**
     * The logcat tree is planted only in developer builds, while the file tree is planted on API
     * 15 and above in both modes. Timber.plant adds trees, so each build() adds more trees next to
     * any planted earlier.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void plantTree(int priority) {
        if (developerVersion) {
            Timber.plant(new FilteredTree(priority));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Timber.plant(new FileTree(priority));
        }
    }

    /**
     * subscribeOn and observeOn both use the shared single-thread scheduler. Masking and the
     * subscriber's callback therefore run off the caller's thread, one at a time, in submission
     * order. The caller returns before the log is written. An exception from maskSensitiveText
     * reaches the subscriber as an error.
     */
    private static Single<String> maskMessage(String msg) {
        return Single.just(msg)
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .map(s -> maskSensitiveText(s));
    }

    /**
     * A call with no varargs passes an empty array, not null, so String.format still runs. For
     * example, formatting "id=%d" with 5 gives "id=5". "100%" with no args makes format throw, so
     * the raw text comes back, and a null message becomes "".
     */
    private static String formatMessage(String message, Object... args) {
        try {
            return args != null ? String.format(message, args) : message;
        } catch (Exception e) {
            return message == null ? "" : message;
        }
    }

    /**
     * Instances come only from Builder.build().
     */
    private AppLogger() {
    }

    /**
     * Writes the static configuration from the builder's values. The keyword map is copied into a
     * new Hashtable, so later changes to the caller's map do not affect masking. Hashtable throws
     * NullPointerException for a null key or value.
     */
    private AppLogger(Application app, String logName, String path,
                      String processName, boolean developerVersion,
                      Map<String, String> keywordMap, int saveTime,
                      int priority, String patternFormat,
                      Builder.PrefixGenerator generator) {
        application = app;
        // An empty or null name falls back to "log", so the file base name is never empty.
        if (TextUtils.isEmpty(logName)) {
            AppLogger.logName = DEFAULT_LOG_NAME;
        } else {
            AppLogger.logName = logName;
        }
        // An empty path leaves logDirPath as it was, so a second build() without a path keeps the
        // earlier folder. On the first build it stays null.
        if (!TextUtils.isEmpty(path)) {
            logDirPath = path;
        }
        if (!TextUtils.isEmpty(patternFormat)) {
            AppLogger.patternFormat = patternFormat;
        }
        // A null map gives an empty Hashtable, so masking then changes nothing.
        if (keywordMap == null) {
            AppLogger.keywordMap = new Hashtable<>();
        } else {
            AppLogger.keywordMap = new Hashtable<>(keywordMap);
        }
        AppLogger.saveTime = saveTime;
        AppLogger.processName = processName;
        AppLogger.developerVersion = developerVersion;
        AppLogger.generator = generator;

        // Must run after the fields are assigned, because FileTree's constructor reads them
        // through the static getters.
        plantTree(priority);
    }

    /**
     * These getters expose the latest build()'s values to FileTree and FilteredTree.
     */
    public static int getSaveTime() {
        return saveTime;
    }

    public static String getLogName() {
        return logName;
    }

    public static String getLogDirPath() {
        return logDirPath;
    }

    public static String getProcessName() {
        return processName;
    }

    public static String getPatternFormat() {
        return patternFormat;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDeveloperVersion() {
        return developerVersion;
    }

    public static Builder.PrefixGenerator getGenerator() {
        return generator;
    }

    /**
     * src may be a file or a folder. Entry names are relative to src's parent, so the archive's
     * root is src's own name. For example, "/cache/log" holding a.txt gives the entry "log/a.txt".
     */
    public static void zipFile(String src, String dest) throws Exception {
        zipFolder(src, dest);
    }

    private static void zipFolder(String srcFileString, String zipFileString)
            throws Exception {
        // Opening the FileOutputStream creates dest, or truncates an existing file there.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFileString));
        File file = new File(srcFileString);
        addToZip(file.getParent() + File.separator, file.getName(), zip);
        // finish() writes the zip's central directory before the stream is closed.
        zip.finish();
        zip.close();
    }

    /**
     * folderString stays the same across the recursion while fileString grows into the relative
     * entry path, so every entry name starts at src's name.
     */
    private static void addToZip(String folderString, String fileString,
                                 ZipOutputStream zip) throws Exception {
        if (zip == null) {
            return;
        }
        File file = new File(folderString + fileString);
        // A plain file is copied into its own entry in 4096-byte chunks until read returns -1.
        if (file.isFile()) {
            ZipEntry entry = new ZipEntry(fileString);
            FileInputStream in = new FileInputStream(file);
            zip.putNextEntry(entry);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                zip.write(buffer, 0, bytesRead);
            }
            in.close();
            zip.closeEntry();
            return;
        }
        String[] fileNames = file.list();
        // 空目录也写入一个目录条目。
        if (fileNames.length <= 0) {
            // The trailing separator marks the entry as a directory, so an empty folder still
            // appears in the archive.
            zip.putNextEntry(new ZipEntry(fileString + File.separator));
            zip.closeEntry();
        }
        // Recurses with the child's relative path, for example "log" plus "a.txt" gives
        // "log/a.txt".
        for (String fileName : fileNames) {
            addToZip(folderString, fileString + File.separator + fileName, zip);
        }
    }

    /**
     * Gives outside callers the same asynchronous masking; nothing runs until the returned Single
     * is subscribed.
     */
    public static Single maskMessageSingle(String message) {
        return maskMessage(message);
    }

    /**
     * Source retention means the marker is dropped at compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
    }

    /**
     * A Timber tree that writes messages at or above its threshold to the logback file, masking
     * each one first.
     */
    public static final class FileTree extends Timber.DebugTree {
        /**
         * Has no appender of its own; events reach the appender that initFileAppender adds to the
         * root logger, filtered by the root level.
         */
        private static final Logger logger = LoggerFactory.getLogger(FileTree.class);
        private int priority;

        /**
         * initFileAppender resets the global logback context, so creating a second FileTree
         * replaces the first one's appender.
         */
        public FileTree(int priority) {
            this.priority = priority;
            initFileAppender();
        }

        /**
         * Only DEBUG to ERROR are mapped. VERBOSE and ASSERT fall to default and are not written,
         * even when they pass the tree's threshold.
         */
        private static void logByPriority(int priority, String message) throws Exception {
            switch (priority) {
                case Log.DEBUG:
                    logger.debug(message);
                    break;
                case Log.INFO:
                    logger.info(message);
                    break;
                case Log.WARN:
                    logger.warn(message);
                    break;
                case Log.ERROR:
                    logger.error(message);
                    break;
                default:
                    break;
            }
        }

        /**
         * An explicit logDirPath gives "<path>/log". Without one, developer builds use the
         * external cache folder, falling back to the internal cache when external is unavailable,
         * and release builds use "<cacheDir>/log".
         */
        private static String getLogDir() {
            if (TextUtils.isEmpty(AppLogger.getLogDirPath())) {
                File externalCacheDir = AppLogger.getApplication().getExternalCacheDir();
                String path;
                if (externalCacheDir == null) {
                    path = AppLogger.getApplication().getCacheDir().getPath();
                } else {
                    path = externalCacheDir.getPath();
                }
                return (AppLogger.isDeveloperVersion() ? path : AppLogger.getApplication().getCacheDir().getPath()) +
                        File.separator + "log";
            } else {
                return AppLogger.getLogDirPath() + File.separator + "log";
            }
        }

        /**
         * Zips on the single scheduler and delivers on the main thread. RxJava 2 rejects null from
         * map, so when zipLog returns null the subscriber gets an error, not a value.
         */
        public static Single<File> zipLogs() {
            return Single.just(getLogDir())
                    .subscribeOn(Schedulers.single())
                    .observeOn(Schedulers.single())
                    // 压缩日志目录。
                    .map(FileTree::zipLog)
                    .observeOn(AndroidSchedulers.mainThread());
        }

        /**
         * reset() removes every appender and restores default levels, so this setup replaces any
         * earlier logback configuration in the process.
         */
        private void initFileAppender() {
            try {
                // 清除之前的配置。
                LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
                context.reset();
                RollingFileAppender<ILoggingEvent> appender = new RollingFileAppender<>();
                appender.setAppend(true);
                appender.setContext(context);

                // For example, a process name "app/remote" gives "app-remote.txt", and with no
                // process name the file is "<logName>.txt".
                String logSuffix;
                if (TextUtils.isEmpty(AppLogger.getProcessName())) {
                    logSuffix = AppLogger.getLogName();
                } else {
                    logSuffix = AppLogger.getProcessName().replace("/", "-");
                }
                appender.setFile(getLogDir() + File.separator + logSuffix + ".txt");

                TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<>();
                // The %d token, with logback's default date format, rolls the file daily into
                // "<base>.<date>.txt" beside the active file.
                rollingPolicy.setFileNamePattern(getLogDir() + File.separator +
                        logSuffix + ".%d.txt");
                rollingPolicy.setMaxHistory(AppLogger.getSaveTime());
                // The policy needs its parent appender and context set before start(), and it must
                // be started before appender.start() checks it.
                rollingPolicy.setParent(appender);
                rollingPolicy.setContext(context);
                rollingPolicy.start();
                appender.setRollingPolicy(rollingPolicy);

                // The default pattern writes a millisecond timestamp, the level in brackets, the
                // message, and a newline.
                PatternLayoutEncoder encoder = new PatternLayoutEncoder();
                if (!TextUtils.isEmpty(AppLogger.getPatternFormat())) {
                    encoder.setPattern(AppLogger.getPatternFormat());
                } else {
                    encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%level] - %msg%n");
                }
                encoder.setContext(context);
                encoder.start();
                appender.setEncoder(encoder);
                appender.start();
                ch.qos.logback.classic.Logger logger = (ch.qos.logback.classic.Logger)
                        LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
                // Maps the Android priority to a root level; ASSERT turns file output off. An
                // unknown value leaves the level that reset() restored.
                switch (priority) {
                    case Log.VERBOSE:
                        logger.setLevel(Level.TRACE);
                        break;
                    case Log.DEBUG:
                        logger.setLevel(Level.DEBUG);
                        break;
                    case Log.INFO:
                        logger.setLevel(Level.INFO);
                        break;
                    case Log.WARN:
                        logger.setLevel(Level.WARN);
                        break;
                    case Log.ERROR:
                        logger.setLevel(Level.ERROR);
                        break;
                    case Log.ASSERT:
                        logger.setLevel(Level.OFF);
                        break;
                    default:
                        break;
                }
                logger.addAppender(appender);
                // Prints logback's internal status messages, which shows setup problems.
                StatusPrinter.print(context);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates "<folder name>.zip" in the folder's parent, for example "<cache>/log.zip",
         * deleting any older one first. It returns null if the folder or parent is missing, the
         * parent is not writable, the delete fails, or zipping throws.
         */
        @Nullable
        private static File zipLog(String dir) {
            if (!TextUtils.isEmpty(dir)) {
                File logs = new File(dir);
                File parent = logs.getParentFile();
                // 在父目录下生成同名的 zip 文件。
                if (logs.exists() && parent.exists() && parent.canWrite()) {
                    File zip = new File(parent, logs.getName() + ".zip");
                    if (!zip.exists() || (zip.exists() && deleteRecursively(zip))) {
                        try {
                            zipFile(dir, zip.getPath());
                            return zip;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Children are deleted first because File.delete only removes an empty folder. The result
         * reflects only the top-level delete.
         */
        private static boolean deleteRecursively(final File file) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                }
            }
            return file.delete();
        }

        /**
         * Timber's DebugTree has already added the throwable's stack trace to message, so only
         * message is written. For example, prefix "[u1] ", tag "Net" and message "ok" give "[u1]
         * Net: ok". A null tag shows up as "null". The prefix is built on the caller's thread,
         * while masking and writing happen later on the single scheduler.
         */
        @SuppressLint("CheckResult")
        @Override
        public void log(final int priority, final String tag, @NonNull final String message, final Throwable t) {
            // 长期日志只对优先级高的信息进行记录。
            if (priority < FileTree.this.priority) {
                return;
            }
            final String prefix;
            Builder.PrefixGenerator generator = AppLogger.getGenerator();
            if (generator == null) {
                prefix = "";
            } else {
                prefix = generator.generate();
            }
            String msg = prefix + tag + ": " + message;
            // 脱敏内容。
            maskMessage(msg).subscribe(s -> logByPriority(priority, s));
        }
    }

    /**
     * Forwards to the logcat output of Timber's DebugTree only when the priority reaches the
     * threshold; it is planted only in developer builds.
     */
    public static final class FilteredTree extends Timber.DebugTree {
        private int priority;

        public FilteredTree(int priority) {
            this.priority = priority;
        }

        @Override
        public void log(int priority, String tag, String message, Throwable t) {
            // 低于设定优先级的日志不输出。
            if (priority < this.priority) {
                return;
            }
            super.log(priority, tag, message, t);
        }
    }

    /**
     * The private helpers below are subscribe callbacks. Each success helper logs the masked text
     * through Timber at a fixed level, and each failure helper logs the error's message at that
     * same level. All planted trees receive the result, so FileTree masks the text again.
     */
    private static void logTaggedInfoThrowable(String tag, Throwable t, String message) throws Exception {
        Timber.tag(tag).i(t, message);
    }

    private static void logInfoThrowableFailure(Throwable e) throws Exception {
        Timber.i(e.getMessage());
    }

    private static void logInfoThrowable(Throwable t, String message) throws Exception {
        Timber.i(t, message);
    }

    private static void logInfoTaggedFailure(Throwable e) throws Exception {
        Timber.i(e.getMessage());
    }

    private static void logTaggedInfo(String tag, String message) throws Exception {
        Timber.tag(tag).i(message);
    }

    private static void logInfoFailure(Throwable e) throws Exception {
        Timber.i(e.getMessage());
    }

    private static void logInfoText(String message) throws Exception {
        Timber.i(message);
    }

    /**
     * Applies every entry in Hashtable iteration order, so overlapping patterns may be applied in
     * any order. The replacement is a regex replacement string, where "$1" means group one and "$"
     * or "\" must be escaped. For example, key "(?i)pwd=\\S+" with replacement "pwd=***" turns
     * "PWD=abc x" into "pwd=*** x". A null text throws and reaches the subscriber's error
     * callback.
     */
    private static String maskSensitiveText(String text) throws Exception {
        for (String key : keywordMap.keySet()) {
            String replacement = keywordMap.get(key);
            if (!TextUtils.isEmpty(replacement)) {
                Objects.requireNonNull(replacement);
                text = text.replaceAll(key, replacement);
            }
        }
        return text;
    }

    private static void logErrorTaggedThrowableFailure(Throwable e) throws Exception {
        Timber.e(e.getMessage());
    }

    private static void logTaggedErrorThrowable(String tag, Throwable t, String message) throws Exception {
        Timber.tag(tag).e(t, message);
    }

    private static void logErrorThrowableFailure(Throwable e) throws Exception {
        Timber.e(e.getMessage());
    }

    private static void logErrorWithThrowable(Throwable t, String message) throws Exception {
        Timber.e(t, message);
    }

    private static void logErrorTaggedFailure(Throwable e) throws Exception {
        Timber.e(e.getMessage());
    }

    private static void logTaggedError(String tag, String message) throws Exception {
        Timber.tag(tag).e(message);
    }

    private static void logErrorFailure(Throwable e) throws Exception {
        Timber.e(e.getMessage());
    }

    private static void logErrorText(String message) throws Exception {
        Timber.e(message);
    }

    private static void logDebugFailure(Throwable e) throws Exception {
        Timber.d(e.getMessage());
    }

    private static void logDebugText(String message) throws Exception {
        Timber.d(message);
    }

    private static void logDebugTaggedThrowableFailure(Throwable e) throws Exception {
        Timber.d(e.getMessage());
    }

    private static void logTaggedDebugThrowable(String tag, Throwable t, String message) throws Exception {
        Timber.tag(tag).d(t, message);
    }

    private static void logDebugThrowableFailure(Throwable e) throws Exception {
        Timber.d(e.getMessage());
    }

    private static void logDebugWithThrowable(Throwable t, String message) throws Exception {
        Timber.d(t, message);
    }

    private static void logDebugTaggedFailure(Throwable e) throws Exception {
        Timber.d(e.getMessage());
    }

    private static void logTaggedDebug(String tag, String message) throws Exception {
        Timber.tag(tag).d(message);
    }

    private static void logWarnText(String message) throws Exception {
        Timber.w(message);
    }

    private static void logVerboseTaggedThrowableFailure(Throwable e) throws Exception {
        Timber.v(e.getMessage());
    }

    private static void logTaggedVerboseThrowable(String tag, Throwable t, String message) throws Exception {
        Timber.tag(tag).v(t, message);
    }

    private static void logVerboseThrowableFailure(Throwable e) throws Exception {
        Timber.v(e.getMessage());
    }

    private static void logVerboseWithThrowable(Throwable t, String message) throws Exception {
        Timber.v(t, message);
    }

    private static void logVerboseTaggedFailure(Throwable e) throws Exception {
        Timber.v(e.getMessage());
    }

    private static void logTaggedVerbose(String tag, String message) throws Exception {
        Timber.tag(tag).v(message);
    }

    private static void logVerboseFailure(Throwable e) throws Exception {
        Timber.v(e.getMessage());
    }

    private static void logVerboseText(String message) throws Exception {
        Timber.v(message);
    }

    private static void logInfoTaggedThrowableFailure(Throwable e) throws Exception {
        Timber.i(e.getMessage());
    }

    private static void logWarnTaggedThrowableFailure(Throwable e) throws Exception {
        Timber.w(e.getMessage());
    }

    private static void logTaggedWarnThrowable(String tag, Throwable t, String message) throws Exception {
        Timber.tag(tag).w(t, message);
    }

    private static void logWarnThrowableFailure(Throwable e) throws Exception {
        Timber.w(e.getMessage());
    }

    private static void logWarnWithThrowable(Throwable t, String message) throws Exception {
        Timber.w(t, message);
    }

    private static void logWarnTaggedFailure(Throwable e) throws Exception {
        Timber.w(e.getMessage());
    }

    private static void logTaggedWarn(String tag, String message) throws Exception {
        Timber.tag(tag).w(message);
    }

    private static void logWarnFailure(Throwable e) throws Exception {
        Timber.w(e.getMessage());
    }

    /**
     * Each public logging method works this way. If tag or msg is empty, it quietly does nothing.
     * Developer builds let Timber format the args. Release builds format on the caller's thread,
     * mask on the single scheduler, then log at the same level with the same tag. Every exception
     * or Error is caught and printed, so logging never throws to the caller.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void infoTagged(String tag, String msg, Object... args) {
        try {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    // Logcat output here is unmasked, but FileTree still masks the text before
                    // writing it to file.
                    Timber.tag(tag).i(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedInfo(tag, s),
                                    e -> logInfoTaggedFailure(e));
                }
            }
        } catch (Exception | Error err) {
            err.printStackTrace();
        }
    }

    /**
     * Also requires a non-null throwable. The throwable is passed to Timber unmasked, and only the
     * message text is masked.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void debugTaggedThrowable(String tag, Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.tag(tag).d(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedDebugThrowable(tag, t, s),
                                    e -> logDebugTaggedThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no tag, so Timber picks its own tag; the throwable must be non-null.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void verboseThrowable(Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.v(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logVerboseWithThrowable(t, s),
                                    e -> logVerboseThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as verboseThrowable but at error level; a null throwable means nothing is logged.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void errorThrowable(Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.e(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logErrorWithThrowable(t, s),
                                    e -> logErrorThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Verbose lines reach logcat in developer builds, but FileTree's logByPriority does not write
     * verbose lines to file.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void verbose(String msg, Object... args) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.v(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args)).subscribe(s -> logVerboseText(s),
                            e -> logVerboseFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Tagged warning with a throwable, logged only when tag, msg and throwable are all present.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void warnTaggedThrowable(String tag, Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.tag(tag).w(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedWarnThrowable(tag, t, s),
                                    e -> logWarnTaggedThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Debug level with a throwable and no tag; a null throwable means nothing is logged.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void debugThrowable(Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.d(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logDebugWithThrowable(t, s),
                                    e -> logDebugThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Info level with a throwable and no tag; a null throwable means nothing is logged.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void infoThrowable(Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.i(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logInfoThrowable(t, s),
                                    e -> logInfoThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Warning level with a throwable and no tag; a null throwable means nothing is logged.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void warnThrowable(Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.w(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logWarnWithThrowable(t, s),
                                    e -> logWarnThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Tagged verbose; as with verbose, the file output drops this level.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void verboseTagged(String tag, String msg, Object... args) {
        try {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.tag(tag).v(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedVerbose(tag, s),
                                    e -> logVerboseTaggedFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Tagged verbose with a throwable; needs a non-null throwable, a tag and a message.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void verboseTaggedThrowable(String tag, Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.tag(tag).v(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedVerboseThrowable(tag, t, s),
                                    e -> logVerboseTaggedThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Tagged warning without a throwable.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void warnTagged(String tag, String msg, Object... args) {
        try {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.tag(tag).w(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedWarn(tag, s),
                                    e -> logWarnTaggedFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Tagged error without a throwable.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void errorTagged(String tag, String msg, Object... args) {
        try {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.tag(tag).e(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedError(tag, s),
                                    e -> logErrorTaggedFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Tagged info with a throwable; needs a non-null throwable, a tag and a message.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void infoTaggedThrowable(String tag, Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.tag(tag).i(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedInfoThrowable(tag, t, s),
                                    e -> logInfoTaggedThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Tagged debug without a throwable.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void debugTagged(String tag, String msg, Object... args) {
        try {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.tag(tag).d(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedDebug(tag, s),
                                    e -> logDebugTaggedFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Tagged error with a throwable; needs a non-null throwable, a tag and a message.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void errorTaggedThrowable(String tag, Throwable t, String msg, Object... args) {
        try {
            if (t != null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.tag(tag).e(t, msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logTaggedErrorThrowable(tag, t, s),
                                    e -> logErrorTaggedThrowableFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * debug 级别的日志输出。
     *
     * @param msg String。
     * @param args Object[]。
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void debug(String msg, Object... args) {
        // An empty or null msg is dropped before any formatting.
        try {
            if (!TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.d(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logDebugText(s),
                                    e -> logDebugFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Untagged error; in release builds the masked text is logged through logErrorText.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void error(String msg, Object... args) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.e(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logErrorText(s),
                                    e -> logErrorFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Untagged info; in release builds the masked text is logged through logInfoText.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void info(String msg, Object... args) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.i(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logInfoText(s),
                                    e -> logInfoFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Untagged warning; in release builds the masked text is logged through logWarnText.
     */
    @SuppressLint({"CheckResult", "TimberExceptionLogging"})
    @Override
    public void warn(String msg, Object... args) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                if (AppLogger.isDeveloperVersion()) {
                    Timber.w(msg, args);
                } else {
                    // 线上版本，对敏感信息脱敏。
                    maskMessage(formatMessage(msg, args))
                            .subscribe(s -> logWarnText(s),
                                    e -> logWarnFailure(e));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects settings without checking them. application must be set unless logDirPath is given,
     * because FileTree needs it to find the cache folders.
     */
    public static final class Builder {
        private String logName;
        private String logDirPath;
        private String processName;
        private String patternFormat;
        private Application application;
        private boolean developerVersion;
        private Map<String, String> keywordMap;
        private PrefixGenerator generator;
        /**
         * Default threshold for both trees and the root logback level.
         */
        private int priority = Log.DEBUG;
        /**
         * The default keeps seven rolled files, which is seven days with the daily file name
         * pattern.
         */
        private int saveTime = 7;

        /**
         * @param day 日志保留的天数。
         */
        public Builder saveTime(int day) {
            saveTime = day;
            return this;
        }

        /**
         * Takes priority over logName as the file base name.
         */
        public Builder processName(String processName) {
            this.processName = processName;
            return this;
        }

        /**
         * Expects an android.util.Log constant; the same value filters both trees and sets the
         * root logback level.
         */
        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder patternFormat(String patternLayoutFormat) {
            this.patternFormat = patternLayoutFormat;
            return this;
        }

        /**
         * generate() runs on the calling thread for every message that reaches FileTree. A null
         * result shows up as the text "null" in the file.
         */
        public Builder generator(PrefixGenerator generator) {
            this.generator = generator;
            return this;
        }

        /**
         * 日志文件名。默认: log.
         */
        public Builder logName(String logName) {
            this.logName = logName;
            return this;
        }

        /**
         * FileTree writes into a "log" subfolder of this path.
         */
        public Builder logDirPath(String logDirPath) {
            this.logDirPath = logDirPath;
            return this;
        }

        /**
         * Copied when build() runs, so changes made to the map afterwards have no effect.
         */
        public Builder keywordMap(Map<String, String> keywordMap) {
            this.keywordMap = keywordMap;
            return this;
        }

        public Builder developerVersion(boolean developerVersion) {
            this.developerVersion = developerVersion;
            return this;
        }

        public Builder application(Application app) {
            this.application = app;
            return this;
        }

        /**
         * Each call overwrites the shared static configuration, resets logback, and plants another
         * set of trees.
         */
        public AppLogger build() {
            return new AppLogger(application, logName, logDirPath,
                    processName, developerVersion, keywordMap, saveTime, priority, patternFormat, generator);
        }

        /**
         * Its result is placed before the tag in file lines only; logcat output does not include
         * it.
         */
        public interface PrefixGenerator {
            /**
             * 生成写入文件的日志前缀。
             */
            String generate();
        }
    }
}
