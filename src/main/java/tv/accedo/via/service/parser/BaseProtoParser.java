/*
 * Base for parsers that decode stored bytes with their own ProtoBufferParser: parseData() passes
 * both to the subclass hook and keeps its result for getParsedData().
 */
package tv.accedo.via.service.parser;

import tv.accedo.via.service.proto.ProtoBufferParser;

public abstract class BaseProtoParser<Result> implements Parser<Result> {

  private byte[] mData;
  private ProtoBufferParser mParser;
  private Result mResult;

  public BaseProtoParser(byte[] data) {
    mData = data;
    mParser = new ProtoBufferParser();
  }

  @Override
  public void parseData() throws Exception {
    mResult = parseData(mData, mParser);
  }

  /**
   * Returns null until parseData() has completed without throwing.
   */
  @Override
  public Result getParsedData() {
    return mResult;
  }

  protected abstract Result parseData(byte[] data, ProtoBufferParser parser) throws Exception;

}
