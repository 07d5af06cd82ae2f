/*
 * Reads header lines from a buffered source until a blank line and collects them into Headers
 * through the builder's lenient add. Every line is charged against one size budget shared by the
 * whole block.
 */
package app.io;

import java.io.IOException;
import okhttp3.Headers;
import okio.BufferedSource;

public final class HeaderReader {

  public static final Companion Companion = new Companion();
  public final BufferedSource source;
  public long limit;

  public HeaderReader(BufferedSource source) {
    this.source = source;
    // 256 KiB budget shared by all header lines
    this.limit = 262144;
  }

  public final Headers readHeaders() throws IOException {
    Headers.Builder headers = new Headers.Builder();
    while (true) {
      String line = readLine();
      if (line.length() == 0) {
        return headers.build();
      }
      headers.addLenient$okhttp(line);
    }
  }

  /**
   * Strict reading throws EOFException when no line end appears within the remaining limit. The
   * budget then shrinks by the line's character count, so 262144 becomes 262044 after a
   * 100-character line.
   */
  public final String readLine() throws IOException {
    String line = this.source.readUtf8LineStrict(this.limit);
    this.limit -= (long) line.length();
    return line;
  }

  public static final class Companion {
    public Companion() {
    }
  }
}
