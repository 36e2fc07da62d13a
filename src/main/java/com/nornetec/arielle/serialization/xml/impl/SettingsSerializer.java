/*
 * Converts lists of ConcreteSetting to and from an XML settings element and a flat JSON object,
 * keyed by the setting type's name. XML carries each value in its string form. JSON keeps
 * booleans, numbers and arrays typed on writing and rebuilds them on reading as Boolean, Integer,
 * Number or arrays. Both readers keep the input's order and log a warning for each name they skip.
 */
package com.nornetec.arielle.serialization.xml.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.serialization.SerializationException;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Settings as handed to workloads and kept in result files, by setting name.
 * <p>
 * XML: {@code <settings><setting><name>loop</name><value>true</value></setting>...</settings>},
 * values in their text form (arrays comma separated). JSON: one object, e.g.
 * {@code {"loop": true, "rendering_resolution": [1920, 1080]}}. Names no SettingType knows are
 * dropped on reading.
 */
public final class SettingsSerializer {

  /**
   * Both readers log a warning here for each dropped unknown setting.
   */
  private static final Logger log = LoggerFactory.getLogger(SettingsSerializer.class);

  /**
   * One shared ObjectMapper is used without further configuration for both tree building and
   * parsing.
   */
  private static final ObjectMapper mapper = new ObjectMapper();

  private SettingsSerializer() {}

  /**
   * Appends the settings element to the document (as its root when it has none) and returns the
   * document.
   */
  public static Document serializeSettings(Document doc, List<ConcreteSetting> settings) {
    // With no root yet, the settings element becomes the root; otherwise it is appended as the
    // root's last child.
    Element root = doc.getDocumentElement();
    if (root == null) {
      doc.appendChild(settingsElement(doc, settings));
    } else {
      root.appendChild(settingsElement(doc, settings));
    }
    return doc;
  }

  /**
   * Returns a detached element, which callers append where the settings belong.
   */
  static Element settingsElement(Document doc, List<ConcreteSetting> settings) {
    Element element = doc.createElement("settings");
    for (ConcreteSetting setting : settings) {
      Element settingElement = XmlUtil.addElement(element, "setting");
      XmlUtil.addElement(settingElement, "name").setTextContent(setting.getType().getName());
      // getStringValue gives the text that deserializeSettings later hands back to ConcreteSetting
      // unchanged.
      XmlUtil.addElement(settingElement, "value").setTextContent(setting.getStringValue());
    }
    return element;
  }

  /**
   * Null element (no settings in the document) gives no settings.
   */
  static ImmutableList<ConcreteSetting> deserializeSettings(Element settingsElement) {
    // Order follows the file, and repeated names are all kept because a list, not a map, is built.
    ImmutableList.Builder<ConcreteSetting> settings = ImmutableList.builder();
    if (settingsElement != null) {
      for (Element settingElement : XmlUtil.getElementChildren(settingsElement, "setting")) {
        // The name is trimmed but the value below is not, so spaces inside a value survive.
        String name = XmlUtil.getTrimmedChildContentOrEmpty(settingElement, "name");
        SettingType type = SettingType.get(name);
        if (type == SettingType.UNKNOWN) {
          log.warn("Dropping unknown setting {}", name);
          continue;
        }
        Element value = XmlUtil.findSingleChildElement(settingElement, "value");
        // A setting with no value element is still kept, with an empty string as its value.
        settings.add(new ConcreteSetting(type, value == null ? "" : value.getTextContent()));
      }
    }
    return settings.build();
  }

  /**
   * Example: loop=true and a resolution array {1920, 1080} give
   * {"loop":true,"rendering_resolution":[1920,1080]}; a repeated name overwrites the earlier
   * field.
   */
  public static String serializeSettingsToJson(List<ConcreteSetting> settings) {
    ObjectNode json = mapper.createObjectNode();
    for (ConcreteSetting setting : settings) {
      Object value = setting.getValue();
      String name = setting.getType().getName();
      // Integer[] and other object arrays land here, with each element converted by valueToTree;
      // primitive arrays such as int[] are not Object[] and fall to the string branch.
      if (value instanceof Object[]) {
        ArrayNode array = json.putArray(name);
        for (Object element : (Object[]) value) {
          array.add(mapper.valueToTree(element));
        }
      } else if (value instanceof Boolean || value instanceof Number) {
        json.set(name, mapper.valueToTree(value));
      } else {
        // Everything else, strings included, is written as the setting's string form.
        json.put(name, setting.getStringValue());
      }
    }
    return json.toString();
  }

  public static ImmutableList<ConcreteSetting> deserializeSettingsFromJson(String json) {
    JsonNode root;
    try {
      // Parse failures are rethrown as SerializationException, carrying only the parser's message.
      root = mapper.readTree(json);
    } catch (IOException e) {
      throw new SerializationException("Invalid settings JSON: " + e.getMessage());
    }
    ImmutableList.Builder<ConcreteSetting> settings = ImmutableList.builder();
    // fields() yields entries only for a JSON object, so any other top-level value gives no
    // settings.
    Iterator<Map.Entry<String, JsonNode>> fields = root.fields();
    while (fields.hasNext()) {
      Map.Entry<String, JsonNode> field = fields.next();
      SettingType type = SettingType.get(field.getKey());
      if (type == SettingType.UNKNOWN) {
        log.warn("Dropping unknown setting {}", field.getKey());
        continue;
      }
      // jsonValue turns each value into a Java object before ConcreteSetting receives it.
      settings.add(new ConcreteSetting(type, jsonValue(field.getValue())));
    }
    return settings.build();
  }

  /**
   * Booleans and numbers keep their type, arrays become Object[] (Integer[] when all elements are
   * integers), everything else its text.
   */
  private static Object jsonValue(JsonNode node) {
    if (node.isBoolean()) {
      return node.booleanValue();
    }
    // Only numbers held as int become Integer; e.g. 1080 becomes an Integer, while 1.5 or
    // 3000000000 stay as the Number Jackson parsed.
    if (node.isInt()) {
      return node.intValue();
    }
    if (node.isNumber()) {
      return node.numberValue();
    }
    if (node.isArray()) {
      // Recurses into each element; an empty array counts as all ints and comes back as an empty
      // Integer[].
      boolean allInts = true;
      Object[] elements = new Object[node.size()];
      for (int i = 0; i < elements.length; i++) {
        elements[i] = jsonValue(node.get(i));
        allInts &= elements[i] instanceof Integer;
      }
      if (allInts) {
        Integer[] ints = new Integer[elements.length];
        // The copy turns the Object[] into an Integer[], e.g. [1920, 1080] becomes Integer[]{1920,
        // 1080}; a mix such as [1, 1.5] stays Object[].
        System.arraycopy(elements, 0, ints, 0, elements.length);
        return ints;
      }
      return elements;
    }
    // Strings come back as their text, and any other node kind uses Jackson's asText.
    return node.asText();
  }
}
