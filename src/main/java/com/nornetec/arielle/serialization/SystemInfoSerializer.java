package com.nornetec.arielle.serialization;

import com.nornetec.arielle.model.device.MobileSystemInfo;

/**
 * The mobile system info file of a result package (Systeminfo.json).
 */
public interface SystemInfoSerializer {

  String serialize(MobileSystemInfo systemInfo);

  MobileSystemInfo deserialize(String json);

  /**
   * Null for no bytes, as for a package without the file.
   */
  MobileSystemInfo deserialize(byte[] json);
}
