/*
 * Decodes recommendation bytes into one Container via
 * ProtoBufferParser.extractRecommendationContainer. The result is null when the payload has no
 * container, and the last container when it has several.
 */
package tv.accedo.via.service.parser.implementations;

import com.google.protobuf.InvalidProtocolBufferException;

import tv.accedo.via.model.Container;
import tv.accedo.via.service.parser.BaseProtoParser;
import tv.accedo.via.service.proto.ProtoBufferParser;

public class RecommendationProtoParser extends BaseProtoParser<Container> {

  public RecommendationProtoParser(byte[] data) {
    super(data);
  }

  @Override
  protected Container parseData(byte[] data, ProtoBufferParser parser) throws InvalidProtocolBufferException {
    return parser.extractRecommendationContainer(data);
  }
}
