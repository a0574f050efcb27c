package unnamed;

import java.io.Closeable;

import okio.Buffer;
import okio.Timeout;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * A closeable source of bytes.
 */
public interface StreamSource extends Closeable {
  /**
   * Reads up to {@code byteCount} bytes into {@code sink}.
   *
   * @throws IOException
   *         if the read operation failed.
   */
  long read(@NotNull Buffer sink, long byteCount) throws IOException;

  /**
   * Releases the source; may throw IOException like Closeable.close.
   */
  @Override
  void close() throws IOException;

  /**
   * Returns the timeout object tied to this source.
   */
  @NotNull
  Timeout timeout();
}
