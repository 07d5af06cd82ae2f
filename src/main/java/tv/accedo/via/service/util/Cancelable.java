/*
 * Contract for objects that can be asked to stop through one cancel() call.
 */
package tv.accedo.via.service.util;

public interface Cancelable {
  void cancel();
}
