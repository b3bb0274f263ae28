package unnamed;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.ContentMetadataMutations;
import java.io.File;
import java.io.IOException;
import java.util.NavigableSet;
import java.util.Set;

/**
 * Keys group spans; a span is addressed by key, position and length.
 */
public interface SpanCache {

    /** Thrown when a cache operation fails with an I/O error. */
    class CacheException extends IOException {

        public CacheException(String message) {
            super(message);
        }

        public CacheException(Throwable cause) {
            super(cause);
        }

        public CacheException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** Listener for {@link SpanCache} events. */
    interface CacheListener {
        /** Called when a span is added to the cache. */
        void onSpanAdded(SpanCache cache, CacheSpan span);

        /** Called when a span is removed from the cache. */
        void onSpanRemoved(SpanCache cache, CacheSpan span);

        /** Called when an existing span is replaced by a new one. */
        void onSpanTouched(SpanCache cache, CacheSpan oldSpan, CacheSpan newSpan);
    }

    /**
     * Sentinel for a length or position that is not known.
     */
    long UNSET = -1;

    void addListener(String key, CacheListener listener);


    long getCacheSpace();

    /** Non-blocking variant of {@link #startReadWrite}; may return {@code null}. */
    @Nullable
    @BlockingCall
    CacheSpan startReadWriteNonBlocking(String key, long position, long length)
            throws CacheException;


    /**
     * Can wait until the span is free, which is why it can throw InterruptedException.
     */
    @BlockingCall
    CacheSpan startReadWrite(String key, long position, long length)
            throws InterruptedException, CacheException;


    @BlockingCall
    File getCacheFile(String key, long position, long length) throws CacheException;


    @BlockingCall
    void commitFile(File file, long length) throws CacheException;


    @BlockingCall
    void releaseSpan(CacheSpan span);


    void removeSpan(CacheSpan span);


    NavigableSet<CacheSpan> getCachedSpans(String key);


    Set<String> getKeys();


    long getCachedLength(String key, long position, long length);

    long getContentLength(String key, long position, long length);

    NavigableSet<CacheSpan> getSpansInRange(String key, CacheListener listener);


    /**
     * Throws CacheException if the metadata cannot be stored.
     */
    @BlockingCall
    void putData(String key, ContentMetadataMutations metadata)
            throws CacheException;


    ContentMetadata getContentMetadata(String key);


    long getUid();

    /**
     * Releases the cache.
     */
    @BlockingCall
    void release();

    boolean hasSpan(String key, long position, long length);

    @BlockingCall
    void removeKey(String key);

}
