package tv.accedo.via.service.parser;

/**
 * Two-step contract: call parseData first, then read the result with getParsedData.
 */
public interface Parser<Result> {
  /**
   * Parses the underlying data.
   * @throws Exception there was an error retrieving or parsing the data
   */
  void parseData() throws Exception;

  /**
   * Transformed data of the requested format
   * @return the parsed data object
   */
  Result getParsedData();

}
