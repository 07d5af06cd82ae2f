package app.cast;

/**
 * Checked wrapper around an {@link Exception}.
 */
public final class WrappedException extends Exception {

  /**
   * The original exception stays reachable through getCause().
   */
  public WrappedException(Exception cause) {
    super(cause);
  }
}
