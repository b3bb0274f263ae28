package unnamed;

import java.io.IOException;

/**
 * Thrown by a StreamCopier when its input has no more data; it ends the copy loop.
 */
public class StreamExhaustedException extends IOException {
}
