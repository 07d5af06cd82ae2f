/*
 * Decodes configuration bytes into Adapter.Configurations by passing them to
 * ProtoBufferParser.getAppConfiguration. Malformed bytes surface from parseData() as
 * InvalidProtocolBufferException, and no result is stored.
 */
package tv.accedo.via.service.parser.implementations;

import com.google.protobuf.InvalidProtocolBufferException;

import tv.accedo.via.proto.Adapter;
import tv.accedo.via.service.parser.BaseProtoParser;
import tv.accedo.via.service.proto.ProtoBufferParser;

public class ConfigurationProtoParser extends BaseProtoParser<Adapter.Configurations> {

  public ConfigurationProtoParser(byte[] data) {
    super(data);
  }

  @Override
  protected Adapter.Configurations parseData(byte[] data, ProtoBufferParser parser) throws InvalidProtocolBufferException {
    return parser.getAppConfiguration(data);
  }
}
