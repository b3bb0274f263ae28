/*
 * Walks a source holding several top-level JSON values and returns them one at a time as parsed
 * elements. The reader is lenient, so values may follow one another without an enclosing array.
 * hasNext peeks under a lock and answers true until the end of the document is reached. next calls
 * hasNext first, then parses one whole value from the same reader.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class JsonTokenIterator implements Iterator<JsonElement> {
  
  private final JsonReader reader;
  private final Object lock;
  
  public JsonTokenIterator(String json) {
    this(new StringReader(json));
  }
  
  public JsonTokenIterator(Reader json) {
    this.reader = new JsonReader(json);
    this.reader.setLenient(true);
    this.lock = new Object();
  }
  
  @Override
  public boolean hasNext() {
    synchronized (lock) {
      try {
        return reader.peek() != JsonToken.END_DOCUMENT;
      } catch (MalformedJsonException e) {
        // Malformed input is wrapped in SinkException, and any other read failure is wrapped in
        // JsonIOException.
        throw new SinkException(e);
      } catch (IOException e) {
        throw new JsonIOException(e);
      }
    }
  }
  
  @Override
  public JsonElement next() throws JsonParseException {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    try {
      return Streams.parse(reader);
    } catch (StackOverflowError e) {
      throw new JsonParseException("Failed parsing JSON source to Json", e);
    } catch (OutOfMemoryError e) {
      throw new JsonParseException("Failed parsing JSON source to Json", e);
    }
  }
  
  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
