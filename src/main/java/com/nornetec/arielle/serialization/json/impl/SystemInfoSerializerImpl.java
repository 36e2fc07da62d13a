/*
 * Converts mobile system info to and from JSON with the shared common mapper. The String overload
 * encodes its input as UTF-8 and hands off to the byte overload, so both overloads take the same
 * empty-input path. Jackson IO failures become a SerializationException that carries the Jackson
 * message text.
 */
package com.nornetec.arielle.serialization.json.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.device.MobileSystemInfoImpl;
import com.nornetec.arielle.serialization.SerializationException;
import com.nornetec.arielle.serialization.SystemInfoSerializer;
import com.nornetec.arielle.util.JsonUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Mobile system info as JSON, read back as MobileSystemInfoImpl.
 */
public class SystemInfoSerializerImpl implements SystemInfoSerializer {

  private static final ObjectMapper mapper = JsonUtil.getCommonMapper();

  @Override
  public String serialize(MobileSystemInfo systemInfo) {
    try {
      return mapper.writeValueAsString(systemInfo);
    } catch (IOException e) {
      throw new SerializationException("Cannot write system info: " + e.getMessage());
    }
  }

  @Override
  public MobileSystemInfo deserialize(String json) {
    return deserialize(json.getBytes(StandardCharsets.UTF_8));
  }

  @Override
  public MobileSystemInfo deserialize(byte[] json) {
    // Empty input, including an empty String, gives null rather than a parse error.
    if (json.length == 0) {
      return null;
    }
    try {
      return mapper.readValue(json, MobileSystemInfoImpl.class);
    } catch (IOException e) {
      throw new SerializationException("Cannot read system info: " + e.getMessage());
    }
  }
}
