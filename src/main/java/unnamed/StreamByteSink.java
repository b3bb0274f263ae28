/*
 * Subclasses supply only openStream. Each convenience method opens a new stream, writes to it,
 * flushes it and closes it through a Guava Closer, and asCharSink adds char encoding on top. No
 * stream stays open between calls, so an instance holds no stream state and each call works on its
 * own stream.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.J2ktIncompatible;
import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.google.common.io.CharSink;
import com.google.common.io.Closer;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * A destination to which bytes can be written, such as a file. Unlike an {@link OutputStream}, this sink is not an open,
 * stateful stream that can be written to and closed. Instead, it is a <i>supplier</i> of {@code
 * OutputStream} instances.
 * 
 * <p>It provides two kinds of methods:
 * 
 * <ul> <li><b>Methods that return a stream:</b> The caller is responsible for ensuring that the returned stream is closed.
 * 
 * <li><b>Convenience methods:</b> These open a stream using one of the methods in the first category, do something and
 * finally close the stream that was opened. </ul>
 * 
 */
@J2ktIncompatible
@GwtIncompatible
public abstract class StreamByteSink {

  /** View this sink as a CharSink, using the given {@link Charset} to encode chars into bytes written to this sink. */
  public CharSink asCharSink(Charset charset) {
    // Each call returns a new view bound to this sink, and that view holds only the charset.
    return new AsCharSink(charset);
  }

  /**
   * Opens a new {@link OutputStream} for writing to this sink.
   * 
   * <p>The caller is responsible for ensuring that the returned stream is closed.
   * 
   * @throws IOException if an I/O error occurs while opening the stream
   */
  public abstract OutputStream openStream() throws IOException;

  /**
   * Opens a new buffered {@link OutputStream} for writing to this sink. The stream from {@link #openStream()} is
   * returned as is if it already is a {@link BufferedOutputStream}, and wrapped in one otherwise.
   * 
   * <p>The caller is responsible for ensuring that the returned stream is closed.
   * 
   * @throws IOException if an I/O error occurs while opening the stream
   */
  public OutputStream openBufferedStream() throws IOException {
    // A stream that is already buffered is returned as is, so no second buffer layer is added.
    OutputStream out = openStream();
    return (out instanceof BufferedOutputStream) ? (BufferedOutputStream) out : new BufferedOutputStream(
        out);
  }

  /**
   * Writes all the given bytes to this sink.
   * 
   * @throws IOException if an I/O occurs in the process of writing to this sink
   */
  public void write(byte[] bytes) throws IOException {
    // Checked before anything is opened, so a null array throws without touching the sink.
    Preconditions.checkNotNull(bytes);

    Closer closer = Closer.create();
    try {
      // The stream is registered before any write, so the finally block closes it even when write
      // or flush throws.
      OutputStream out = closer.register(openStream());
      out.write(bytes);
      // Flushing inside the try lets flush errors pass through rethrow instead of surfacing only
      // at close.
      out.flush();
    } catch (Throwable e) {
      // rethrow always throws and records e as the main failure; the throw keyword only tells the
      // compiler that this path ends.
      throw closer.rethrow(e);
    } finally {
      // If an exception is already on its way out, a failure to close is suppressed under it;
      // otherwise that close failure is thrown.
      closer.close();
    }
  }

  /**
   * Writes all the bytes from the given {@code InputStream} to this sink.
   * 
   * @return the number of bytes written
   * @throws IOException if an I/O occurs in the process of reading from {@code input} or writing to this sink
   */
  @CanIgnoreReturnValue
  public long copyFrom(InputStream input) throws IOException {
    // As in write, a null input fails before any stream is opened.
    Preconditions.checkNotNull(input);

    Closer closer = Closer.create();
    try {
      // Only the output stream is registered. The caller still owns input and must close it.
      OutputStream out = closer.register(openStream());
      // written is the number of bytes copied, for example 0 for an empty input.
      long written = ByteStreams.copy(input, out);
      // The flush sends buffered bytes to the sink before the count is returned and close runs.
      out.flush();
      return written;
    } catch (Throwable e) {
      throw closer.rethrow(e);
    } finally {
      closer.close();
    }
  }

  /**
   * A char sink that encodes the chars to be written to it and writes them to this byte sink.
   */
  public final class AsCharSink extends CharSink {

    /**
     * Used by every writer this view opens.
     */
    private final Charset charset;

    /**
     * The constructor is private, so instances come only from asCharSink and stay bound to this
     * outer sink.
     */
    private AsCharSink(Charset charset) {
      // A null charset is rejected when the view is made, not at the first write.
      this.charset = Preconditions.checkNotNull(charset);
    }

    /**
     * Inherited CharSink methods such as write and writeLines open their writer here, so each one
     * encodes into a new byte stream.
     */
    @Override
    public Writer openStream() throws IOException {
      // Each call opens a fresh byte stream, and closing the writer closes that stream too.
      return new OutputStreamWriter(StreamByteSink.this.openStream(), charset);
    }

    @Override
    public String toString() {
      // Example: the outer sink's text followed by .asCharSink(UTF-8) for a UTF-8 charset.
      return StreamByteSink.this.toString() + ".asCharSink(" + charset + ")";
    }
  }
}
