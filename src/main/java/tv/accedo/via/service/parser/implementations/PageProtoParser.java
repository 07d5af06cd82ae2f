/*
 * Decodes page bytes into a Page via ProtoBufferParser.getPage, which builds the page together
 * with its containers and their items.
 */
package tv.accedo.via.service.parser.implementations;

import com.google.protobuf.InvalidProtocolBufferException;

import tv.accedo.via.model.Page;
import tv.accedo.via.service.parser.BaseProtoParser;
import tv.accedo.via.service.proto.ProtoBufferParser;

public class PageProtoParser extends BaseProtoParser<Page> {

  public PageProtoParser(byte[] data) {
    super(data);
  }

  @Override
  protected Page parseData(byte[] data, ProtoBufferParser parser) throws InvalidProtocolBufferException {
    return parser.getPage(data);
  }
}
