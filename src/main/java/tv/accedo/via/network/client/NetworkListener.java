package tv.accedo.via.network.client;

import tv.accedo.via.exceptions.ViaException;

/**
 * A listener interface that will be used to notify listeners when
 * the request either failed or succeeded
 *
 */
public interface NetworkListener<Result> {
  /**
   * Notifies when a request is successful
   * 
   * @param result the result of the request
   */
  public void onResponse(Result result);

  /**
   * Notifies when a request failed
   * 
   * @param VIAException the exception that arises in the middle of a request
   */
  public void onFailure(ViaException VIAException);
}
