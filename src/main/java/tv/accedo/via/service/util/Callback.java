package tv.accedo.via.service.util;

import tv.accedo.via.exceptions.ViaException;

/**
 * Generic callback object
 * @param <T> type of the successful result
 */
public interface Callback<T> {
  /**
   * Called once with the result when the operation succeeds.
   */
  void success(T data);
  /**
   * Called in place of success when the operation fails.
   */
  void error(ViaException exception);
}
