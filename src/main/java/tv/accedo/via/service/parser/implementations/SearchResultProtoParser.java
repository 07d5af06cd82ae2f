/*
 * Decodes search response bytes into a SearchResult that holds the parsed items and pagination
 * metadata, via ProtoBufferParser.getSearchResults.
 */
package tv.accedo.via.service.parser.implementations;

import tv.accedo.via.model.search.SearchResult;
import tv.accedo.via.service.parser.BaseProtoParser;
import tv.accedo.via.service.proto.ProtoBufferParser;

public class SearchResultProtoParser extends BaseProtoParser<SearchResult>{
  public SearchResultProtoParser(byte[] data) {
    super(data);
  }

  @Override
  protected SearchResult parseData(byte[] data, ProtoBufferParser parser) throws Exception {
    return parser.getSearchResults(data);
  }
}
