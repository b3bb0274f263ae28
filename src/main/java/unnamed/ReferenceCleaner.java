package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.FinalizableReference;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

/**
 * Reference queue whose finalizable references are cleaned up by a Finalizer thread, or by
 * {@link #cleanUp()} when that thread could not be started.
 */
@ElementsAreNonnullByDefault
@GwtIncompatible
public class ReferenceCleaner implements Closeable {

  /**
   * Starts the Finalizer thread over queue and frq; any failure except IllegalAccessException only
   * switches cleanup to cleanUp().
   */
  public ReferenceCleaner() {
    boolean finalizerStarted = true;
    try {
      startFinalizerMethod.invoke(
          null, FinalizableReference.class, queue, frq);
    } catch (IllegalAccessException e) {
      throw new AssertionError(e); // shouldn't be possible
    } catch (Throwable t) {
      logger.log(
          Level.INFO,
          "Failed to start reference finalizer thread."
              + " Reference cleanup will only occur when new references are created.",
          t);
      finalizerStarted = false;
    }

    // Set once after the try so the final field is assigned on both paths.
    threadStarted = finalizerStarted;
  }

  /** Strategy for locating the Finalizer class. */
  public interface FinalizerLoader {

    /**
     * Returns Finalizer class. May return null if the FinalizerLoader doesn't look in the right
     * place.
     */
    @CheckForNull
    Class<?> loadFinalizer();
  }

  /** Tries to load Finalizer from the system ClassLoader. */
  public static class SystemLoader implements FinalizerLoader {
    // Disables looking for Finalizer in the system ClassLoader.
    public static @VisibleForTesting boolean disabled;

    @Override
    @CheckForNull
    public Class<?> loadFinalizer() {
      if (disabled) {
        return null;
      }
      ClassLoader systemLoader;
      try {
        // A denied system loader counts as not found, so the next loader is tried.
        systemLoader = ClassLoader.getSystemClassLoader();
      } catch (SecurityException e) {
        getLogger().info("Not allowed to access system class loader.");
        return null;
      }
      if (systemLoader != null) {
        try {
          return systemLoader.loadClass(FINALIZER_CLASS_NAME);
        } catch (ClassNotFoundException e) {
          return null;
        }
      } else {
        return null;
      }
    }
  }

  /** Tries to load Finalizer in its own ClassLoader. */
  public static class IsolatedLoader implements FinalizerLoader {
    private static final String LOADING_ERROR =
        "Could not load Finalizer in its own class loader. Loading Finalizer in the current"
            + " class loader instead. As a result, you will not be able to garbage collect this"
            + " class loader. To support reclaiming this class loader, either resolve the"
            + " underlying issue, or move Guava to your system class path.";

    /** Creates a class loader without a parent that only sees the given URL. */
    public URLClassLoader createClassLoader(URL finalizer) {
      // With a null parent, Finalizer is resolved only from this URL, never through the current
      // class loader.
      return new URLClassLoader(new URL[] {finalizer}, null);
    }

    /** Returns the class path root that contains the Finalizer class file. */
    public URL getFinalizerUrl() throws IOException {
      // The class name becomes com/google/common/base/internal/Finalizer.class.
      String finalizerFilePath = FINALIZER_CLASS_NAME.replace('.', '/') + ".class";

      URL finalizerUrl = getClass().getClassLoader().getResource(finalizerFilePath);

      if (finalizerUrl == null) {
        throw new FileNotFoundException(finalizerFilePath);
      }

      String urlString = finalizerUrl.toString();
      if (!urlString.endsWith(finalizerFilePath)) {
        throw new IOException("Unsupported path style: " + urlString);
      }
      // Cutting the resource path off the end leaves the root that contains it.
      urlString = urlString.substring(0, urlString.length() - finalizerFilePath.length());
      return new URL(finalizerUrl, urlString);
    }

    @Override
    @CheckForNull
    public Class<?> loadFinalizer() {
      // Any failure is logged and returns null, so DirectLoader is tried next.
      try {
        URLClassLoader finalizerLoader = createClassLoader(getFinalizerUrl());
        return finalizerLoader.loadClass(FINALIZER_CLASS_NAME);
      } catch (Exception e) {
        getLogger().log(
            Level.WARNING,
            LOADING_ERROR,
            e);
        return null;
      }
    }
  }

  /** Loads Finalizer by name through the current ClassLoader. */
  public static class DirectLoader implements FinalizerLoader {

    @Override
    public Class<?> loadFinalizer() {
      try {
        return Class.forName(FINALIZER_CLASS_NAME);
      } catch (ClassNotFoundException e) {
        // Raised while the static fields are initialized, so ReferenceCleaner itself fails to
        // load.
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Tries each strategy in order and returns the first class found. Throws an AssertionError if
   * none of them finds one.
   */
  private static Class firstLoadedClass(FinalizerLoader... loaders) {
    // Loaders run in the order given; the first non-null class wins.
    for (FinalizerLoader loader : loaders) {
      Class<?> finalizer = loader.loadFinalizer();
      if (finalizer != null) {
        return finalizer;
      }
    }

    throw new AssertionError();
  }

  /** Looks up the startFinalizer method of the given Finalizer class. */
  public static Method getStartFinalizerMethod(Class<?> finalizer) {
    try {
      // Must be a public method with exactly these parameter types.
      return finalizer.getMethod("startFinalizer", Class.class, ReferenceQueue.class,
          PhantomReference.class);
    } catch (NoSuchMethodException e) {
      throw new AssertionError(e);
    }
  }

  private static final String FINALIZER_CLASS_NAME =
      "com.google.common.base.internal.Finalizer";

  private static final Logger logger = Logger.getLogger(ReferenceCleaner.class.getName());

  /**
   * Must stay below logger: the loaders log through getLogger(), which would return null if this
   * ran first.
   */
  private static final Method startFinalizerMethod = getStartFinalizerMethod(
      firstLoadedClass(new SystemLoader(), new IsolatedLoader(), new DirectLoader()));

  /**
   * Field initializers run before the constructor body, so queue and frq already exist when passed
   * to startFinalizer.
   */
  public final ReferenceQueue<Object> queue = new ReferenceQueue<>();

  /** Reference to this object; enqueued on close. */
  public final PhantomReference<Object> frq = new PhantomReference<>(this, queue);

  /**
   * Whether the Finalizer thread was started; if not, the queue is only processed by
   * {@link #cleanUp()}.
   */
  public final boolean threadStarted;

  public static Logger getLogger() {
    return logger;
  }

  /** Finalizes the queued references when no Finalizer thread does it. */
  public void cleanUp() {
    // With the thread started this returns at once; only the fallback polls the queue here.
    if (threadStarted) {
      return;
    }

    Reference<? extends Object> reference;
    while ((reference = queue.poll()) != null) {
      reference.clear();
      // A failing referent is logged and the loop goes on to the next one.
      try {
        ((FinalizableReference) reference).finalizeReferent();
      } catch (Throwable t) {
        getLogger().log(Level.SEVERE, "Error cleaning up after reference.", t);
      }
    }
  }

  @Override
  public void close() {
    // frq is enqueued by hand so cleanUp, when it runs, sees it without waiting for garbage
    // collection.
    frq.enqueue();
    cleanUp();
  }
}
