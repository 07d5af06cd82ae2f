/*
 * Turns a NetworkResponse into its raw body bytes. parseData() stores the data of a successful
 * response, or an empty array for any other response, and closes the response afterwards in either
 * case.
 */
package tv.accedo.via.service.parser.implementations;

import java.io.IOException;

import tv.accedo.via.network.response.NetworkResponse;
import tv.accedo.via.service.parser.Parser;

public class NetworkResponseParser implements Parser<byte[]> {

  private NetworkResponse mResponse;
  private byte[] mData;

  public NetworkResponseParser(NetworkResponse response) {
    mResponse = response;
  }

  @Override
  public byte[] getParsedData() {
    return mData;
  }

  @Override
  public void parseData() throws IOException {
    mData = retrieveData();
  }

  private byte[] retrieveData() throws IOException {
    try {
      if (mResponse.isSuccessful()) {
        return mResponse.getData();
      } else {
        // Unsuccessful responses yield no data
        return new byte[0];
      }
    } finally {
      // Closing in finally releases the response even when getData() throws an IOException.
      if (mResponse != null) {
        mResponse.close();
      }
    }
  }
}
