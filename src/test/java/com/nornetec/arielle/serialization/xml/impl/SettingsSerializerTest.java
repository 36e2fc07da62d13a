/*
 * Checks that a list of ConcreteSetting survives both SettingsSerializer's JSON form and
 * JavaxDomResultXmlSerializerImpl's XML form. The list holds one setting each with a boolean, an
 * integer-array and a string value. Settings read back are compared in order by type and string
 * value, and then by typed value for the boolean and the array.
 */
package com.nornetec.arielle.serialization.xml.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.types.SettingType;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.junit.Test;

public class SettingsSerializerTest {

  /**
   * Order matters here: assertSameValues compares by position and reads index 0 as a boolean and
   * index 1 as an integer array.
   */
  private static final ImmutableList<ConcreteSetting> SETTINGS = ImmutableList.of(
      new ConcreteSetting(SettingType.LOOP, true),
      new ConcreteSetting(SettingType.RENDERING_RESOLUTION, new Integer[] {1920, 1080}),
      new ConcreteSetting(SettingType.WORKLOAD_NAME, "IceStormGt1"));

  private static void assertSameValues(List<ConcreteSetting> read) {
    // A size mismatch fails first, before the loop can index past the shorter list.
    assertEquals(SETTINGS.size(), read.size());
    for (int i = 0; i < SETTINGS.size(); i++) {
      assertEquals(SETTINGS.get(i).getType(), read.get(i).getType());
      assertEquals(SETTINGS.get(i).getStringValue(), read.get(i).getStringValue());
    }
    assertEquals(true, read.get(0).getBooleanValue());
    assertArrayEquals(new Integer[] {1920, 1080}, read.get(1).getIntegerArrayValue());
  }

  @Test
  public void settingsHandedToWorkloadsAsJsonOrXmlReadBackTheSame() {
    assertSameValues(SettingsSerializer.deserializeSettingsFromJson(SettingsSerializer.serializeSettingsToJson(SETTINGS)));

    JavaxDomResultXmlSerializerImpl serializer = new JavaxDomResultXmlSerializerImpl();
    assertSameValues(serializer.deserializeSettingsXml(serializer.serializeSettings(SETTINGS)));
  }

  @Test
  public void jsonKeepsValueTypesForTheNativeSideAndDropsUnknownNames() {
    String json = SettingsSerializer.serializeSettingsToJson(SETTINGS);
    // JSON keeps the boolean as a bare true and the array as a JSON number array, not as quoted
    // strings.
    assertEquals(true, json.contains("\"" + SettingType.LOOP.getName() + "\":true"));
    assertEquals(true, json.contains("[1920,1080]"));

    // A name that is not a setting type is skipped instead of failing the read, which leaves only
    // the loop setting.
    assertEquals(1, SettingsSerializer.deserializeSettingsFromJson(
        "{\"no_such_setting\": 1, \"" + SettingType.LOOP.getName() + "\": false}").size());
  }
}
