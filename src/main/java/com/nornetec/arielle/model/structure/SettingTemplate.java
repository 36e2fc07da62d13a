/*
 * Describes one configurable setting: its value set, classifier, type, change behaviour and
 * display attributes such as hidden, group, order, variant, enabled and a value for the disabled
 * state. The typed getters all read the value set's current value, and most of them convert it
 * through its string form. Jackson modules write a template as one JSON object and read it back.
 * On reading, the first field named after a known setting type supplies the type and the value-set
 * data, and the other attributes come from the remaining fields. Equality uses the setting type
 * alone, while deepEquals compares most fields.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.util.Pair;
import com.nornetec.arielle.util.StringUtils;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class SettingTemplate implements SettingDefinition, Setting {

  /**
   * Sorts by ascending orderIndex and falls back to the type's natural order on a tie. For
   * example, order 1 against order 3 gives -2, so the first template sorts ahead.
   */
  public final static Comparator<SettingTemplate> SETTING_COMPARATOR = new Comparator<SettingTemplate>() {
    @Override
    public int compare(SettingTemplate o1, SettingTemplate o2) {
      final int delta = o1.getOrderIndex() - o2.getOrderIndex();
      return delta == 0 ? o1.getType().compareTo(o2.getType()) : delta;
    }
  };

  /**
   * Starts as true. Only the constructor that takes a boolean enabled, the two copy methods and
   * readJson assign it afterwards.
   */
  private boolean enabled = true;

  private final ValueSet valueSet;
  private final SettingClassifier settingClassifier;
  private final SettingType settingType;
  /**
   * Taken from the value set once, at construction, so it is fixed for the life of this template.
   */
  private final ValuePrototype valuePrototype;
  private final ChangeBehaviour onChange;
  private boolean hidden;
  private String group;
  private int orderIndex;
  private String variant;
  private Object disabledValue;

  /**
   * valueSet must be non-null, because its prototype is read here.
   */
  public SettingTemplate(SettingClassifier settingClassifier, SettingType settingType, ValueSet valueSet, ChangeBehaviour onChange,
                         boolean hidden, String group, int orderIndex, String variant, Object disabledValue) {
    this.valueSet = valueSet;
    this.settingClassifier = settingClassifier;
    this.settingType = settingType;
    this.valuePrototype = valueSet.getValuePrototype();
    this.onChange = onChange;
    this.hidden = hidden;
    this.group = group;
    this.orderIndex = orderIndex;
    this.variant = variant;
    this.disabledValue = disabledValue;
  }

  public SettingTemplate(SettingClassifier settingClassifier, SettingType settingType, ValueSet valueSet, ChangeBehaviour onChange) {
    this(settingClassifier, settingType, valueSet, onChange, false, null);
  }

  public SettingTemplate(SettingClassifier settingClassifier, SettingType settingType, ValueSet valueSet, ChangeBehaviour onChange,
                         boolean hidden, String group) {
    this(settingClassifier, settingType, valueSet, onChange, hidden, group, 0, null, null);
  }

  public SettingTemplate(SettingClassifier settingClassifier, SettingType settingType, ValueSet valueSet, ChangeBehaviour onChange,
                         boolean hidden, String group, Object disabledValue) {
    this(settingClassifier, settingType, valueSet, onChange, hidden, group, 0, null, disabledValue);
  }

  /**
   * A call whose last argument is a boolean literal selects this overload and not the Object
   * disabledValue one, because an exact primitive match wins over boxing. disabledValue is
   * therefore left null.
   */
  public SettingTemplate(SettingClassifier settingClassifier, SettingType settingType, ValueSet valueSet, ChangeBehaviour onChange,
                         boolean hidden, String group, int orderIndex, String variant, boolean enabled) {
    this(settingClassifier, settingType, valueSet, onChange, hidden, group, orderIndex, variant, null);
    this.enabled = enabled;
  }

  /**
   * Only the value set is duplicated, through its own copy(). The other fields are shared by
   * reference, and enabled is set separately because no constructor path used here takes it.
   */
  public SettingTemplate copy() {
    SettingTemplate copy = new SettingTemplate(settingClassifier, settingType, valueSet.copy(), onChange, hidden, group, orderIndex, variant, disabledValue);
    copy.enabled = enabled;
    return copy;
  }

  /**
   * The same as copy(), except that the value set comes from copyMutable().
   */
  public SettingTemplate copyMutable() {
    SettingTemplate copy = new SettingTemplate(settingClassifier, settingType, valueSet.copyMutable(), onChange, hidden, group, orderIndex, variant, disabledValue);
    copy.enabled = enabled;
    return copy;
  }

  public ChangeBehaviour getOnChange() {
    return onChange;
  }

  /**
   * Two templates of the same type are equal even when their values or attributes differ.
   * SettingsTemplate relies on this when it uses contains() to drop duplicate types.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SettingTemplate)) {
      return false;
    }

    SettingTemplate that = (SettingTemplate) o;

    return settingType == that.settingType;

  }

  @Override
  public int hashCode() {
    // Hashes only the type, which keeps it consistent with equals.
    return settingType != null ? settingType.hashCode() : 0;
  }

  /**
   * Requires the exact same class. Classifier, type and prototype are compared by reference; value
   * set, change behaviour, group and variant are compared with equals. enabled and disabledValue
   * are not compared.
   */
  public boolean deepEquals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    SettingTemplate other = (SettingTemplate) o;

    if (hidden != other.hidden) {
      return false;
    }
    if (orderIndex != other.orderIndex) {
      return false;
    }
    if (valueSet != null ? !valueSet.equals(other.valueSet) : other.valueSet != null) {
      return false;
    }
    if (valuePrototype != other.valuePrototype) {
      return false;
    }
    if (settingClassifier != other.settingClassifier) {
      return false;
    }
    if (settingType != other.settingType) {
      return false;
    }
    if (onChange != null ? !onChange.equals(other.onChange) : other.onChange != null) {
      return false;
    }
    if (group != null ? !group.equals(other.group) : other.group != null) {
      return false;
    }
    return variant != null ? variant.equals(other.variant) : other.variant == null;

  }

  public boolean isImmutable() {
    return valueSet.isImmutable();
  }

  @Override
  public SettingClassifier getSettingClassifier() {
    return settingClassifier;
  }

  @Override
  public SettingType getType() {
    return settingType;
  }

  @Override
  public Object getValue() {
    return valueSet.getValue();
  }

  /**
   * A null value becomes the empty string, which makes each numeric getter below return 0.
   */
  @Override
  @JsonIgnore
  public String getStringValue() {
    Object value = getValue();
    return value != null ? String.valueOf(value) : "";
  }

  /**
   * Parses the string form; for example, a stored 2.5 becomes "2.5" and then 2.5f. Text that is
   * not numeric throws NumberFormatException.
   */
  @Override
  @JsonIgnore
  public float getFloatValue() {
    String stringValue = getStringValue();
    if (StringUtils.isNotEmpty(stringValue)) {
      return Float.parseFloat(stringValue);
    }
    return 0;
  }

  @Override
  @JsonIgnore
  public double getDoubleValue() {
    String stringValue = getStringValue();
    if (StringUtils.isNotEmpty(stringValue)) {
      return Double.parseDouble(stringValue);
    }
    return 0;
  }

  /**
   * A Double value such as 7.0 becomes "7.0", which Integer.parseInt rejects with
   * NumberFormatException. Only integral text such as "7" parses.
   */
  @Override
  @JsonIgnore
  public int getIntValue() {
    String stringValue = getStringValue();
    if (StringUtils.isNotEmpty(stringValue)) {
      return Integer.parseInt(stringValue);
    }
    return 0;
  }


  @Override
  @JsonIgnore
  public long getLongValue() {
    String stringValue = getStringValue();
    if (StringUtils.isNotEmpty(stringValue)) {
      return Long.parseLong(stringValue);
    }
    return 0L;
  }

  @Override
  @JsonIgnore
  public boolean getBooleanValue() {
    // Boolean.parseBoolean accepts "true" in any letter case, and any other text gives false.
    return StringUtils.isNotEmpty(getStringValue()) && Boolean.parseBoolean(getStringValue());
  }

  @Override
  @JsonIgnore
  public Object[] getArrayValue() {
    // Returns only reference arrays; a primitive array or any other value gives an empty array.
    Object value = getValue();
    if (value instanceof Object[]) {
      return (Object[]) value;
    }
    return new Object[0];
  }

  @JsonIgnore
  @Override
  public Integer[] getIntegerArrayValue() {
    // Splits on commas without trimming, so "1,2,3" gives [1, 2, 3], while "1, 2" throws on " 2".
    String stringValue = getStringValue();
    if (StringUtils.isNotEmpty(stringValue)) {
      String[] strings = stringValue.split(",");
      Integer[] result = new Integer[strings.length];
      for (int i = 0; i < strings.length; i++) {
        result[i] = Integer.parseInt(strings[i]);
      }
      return result;
    }
    return new Integer[0];
  }

  public ValuePrototype getValuePrototype() {
    return valuePrototype;
  }

  public ValueSet getValueSet() {
    return valueSet;
  }

  /**
   * The returned module has to be registered on an ObjectMapper before SettingTemplate JSON can be
   * read. The deserializer casts the parser's codec to ObjectMapper.
   */
  public static com.fasterxml.jackson.databind.Module getDeserializationModule() {
    com.fasterxml.jackson.databind.module.SimpleModule module = new com.fasterxml.jackson.databind.module.SimpleModule("PolymorphicSettingDeserializerModule", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    module.addDeserializer(SettingTemplate.class, new SettingDeserializer());
    return module;
  }

  public static com.fasterxml.jackson.databind.Module getSerializationModule() {
    com.fasterxml.jackson.databind.module.SimpleModule module = new com.fasterxml.jackson.databind.module.SimpleModule("PolymorphicSettingSerializerModule", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    module.addSerializer(SettingTemplate.class, new SettingSerializer());
    return module;
  }

  public String getGroup() {
    return group;
  }

  public void setGroup(String group) {
    this.group = group;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isVisible() {
    return !isHidden();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public int getOrderIndex() {
    return orderIndex;
  }

  public void setOrderIndex(int orderIndex) {
    this.orderIndex = orderIndex;
  }

  public String getVariant() {
    return variant;
  }

  public Object getDisabledValue() {
    return disabledValue;
  }

  public void setDisabledValue(Object disabledValue) {
    this.disabledValue = disabledValue;
  }

  /**
   * Writes fields into an object the caller has already opened, beginning with the value set under
   * the type's constant name. Each later attribute is written only when it differs from the
   * default readJson assumes, so omitted fields read back unchanged. onChange must be non-null,
   * because equals is called on it.
   */
  private void writeJson(JsonGenerator gen) throws IOException {
    this.getValueSet().writeJson(getType().name(), gen);

    if (isHidden()) {
      gen.writeBooleanField("hidden", true);
    }

    if (!enabled) {
      gen.writeBooleanField("enabled", false);
    }

    if (getGroup() != null) {
      gen.writeStringField("group", getGroup());
    }

    if (getVariant() != null) {
      gen.writeStringField("variant", getVariant());
    }

    if (getOrderIndex() != 0) {
      gen.writeNumberField("order", getOrderIndex());
    }

    if (!getOnChange().equals(ChangeBehaviour.NO_BEHAVIOUR)) {
      gen.writeObjectField("onChange", getOnChange());
    }

    if (getDisabledValue() != null) {
      gen.writeObjectField("disabledValue", getDisabledValue());
    }

  }

  /**
   * Walks every field of the object. The type field and the value-set fields fall into the default
   * branch and are skipped. A field of the wrong JSON kind follows Jackson's accessor rules:
   * booleanValue gives false, textValue gives null and intValue gives 0. disabledValue is kept as
   * the raw JsonNode.
   */
  private static SettingTemplate readJson(Iterator<Map.Entry<String, JsonNode>> nodes, Pair<SettingType, JsonNode> settingValue, ValueSet valueSet, ObjectMapper codec)
      throws JsonProcessingException {
    ChangeBehaviour onChange = ChangeBehaviour.NO_BEHAVIOUR;
    boolean hidden = false;
    boolean enabled = true;
    String group = null;
    String variant = null;
    JsonNode disabledValue = null;

    int orderIndex = 0;

    while (nodes.hasNext()) {
      Map.Entry<String, JsonNode> field = nodes.next();

      String name = field.getKey();
      JsonNode value = field.getValue();

      switch (name) {
        case "onChange":
          onChange = codec.treeToValue(value, ChangeBehaviour.class);
          break;

        case "hidden":
          hidden = value.booleanValue();
          break;

        case "enabled":
          enabled = value.booleanValue();
          break;

        case "group":
          group = value.textValue();
          break;

        case "variant":
          variant = value.textValue();
          break;

        case "order":
          orderIndex = value.intValue();
          break;

        case "disabledValue":
          disabledValue = value;
          break;

        default:
          break; // ignore unknown fields
      }
    }

    // The classifier comes from the setting type found in the JSON, not from a field of its own.
    SettingTemplate template = new SettingTemplate(settingValue.first.getClassifier(), settingValue.first, valueSet, onChange, hidden, group, orderIndex, variant, disabledValue);
    template.enabled = enabled;
    return template;
  }

  /**
   * The range includes zero: 0 to Integer.MAX_VALUE.
   */
  public static SettingTemplate positiveInteger(SettingClassifier settingClassifier, SettingType settingType) {
    return rangedInteger(settingClassifier, settingType, 0, Integer.MAX_VALUE);
  }

  /**
   * The range also includes zero: Integer.MIN_VALUE to 0.
   */
  public static SettingTemplate negativeInteger(SettingClassifier settingClassifier, SettingType settingType) {
    return rangedInteger(settingClassifier, settingType, Integer.MIN_VALUE, 0);
  }

  public static SettingTemplate integer(SettingClassifier settingClassifier, SettingType settingType) {
    return rangedInteger(settingClassifier, settingType, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  public static SettingTemplate positiveInteger(SettingClassifier settingClassifier, SettingType settingType, int value, boolean mustBeOption) {
    return rangedInteger(settingClassifier, settingType, value, mustBeOption, 0, Integer.MAX_VALUE);
  }

  public static SettingTemplate rangedInteger(SettingClassifier settingClassifier, SettingType settingType, int min, int max) {
    return rangedInteger(settingClassifier, settingType, null, false, min, max);
  }

  /**
   * Each factory builds its value with an empty option list and NO_BEHAVIOUR, and uses the
   * four-argument constructor, so hidden is false, group is null and the order is 0.
   */
  public static SettingTemplate rangedInteger(SettingClassifier settingClassifier, SettingType settingType, Integer value, boolean mustBeOption,
                                              int min, int max) {
    return new SettingTemplate(settingClassifier, settingType,
                               new IntegerValue(value, mustBeOption, min, max, ImmutableList.of()),
                               ChangeBehaviour.NO_BEHAVIOUR);
  }

  public static SettingTemplate text(SettingClassifier settingClassifier, SettingType settingType, String value, boolean mustBeOption) {
    return new SettingTemplate(settingClassifier, settingType,
                               new TextValue(value, mustBeOption, ImmutableList.of()),
                               ChangeBehaviour.NO_BEHAVIOUR);
  }

  public static SettingTemplate rangedFloat(SettingClassifier settingClassifier, SettingType settingType, Double value,
                                            boolean mustBeOption, double min, double max) {
    return new SettingTemplate(settingClassifier, settingType,
                               new FloatValue(value, mustBeOption, min, max, ImmutableList.of()),
                               ChangeBehaviour.NO_BEHAVIOUR);
  }

  public static SettingTemplate booleanValue(SettingClassifier settingClassifier, SettingType settingType, boolean value, boolean mustBeOption) {
    return new SettingTemplate(settingClassifier, settingType,
                               new BooleanValue(value, mustBeOption, ImmutableList.of()),
                               ChangeBehaviour.NO_BEHAVIOUR);
  }

  /**
   * COLOR_SATURATION is scaled down by 100; for example, 50.0 becomes 0.5. The cast unboxes a
   * Double, so an Integer value throws ClassCastException and a null value throws
   * NullPointerException.
   */
  @Override
  public ConcreteSetting toModelSetting() {
    Object value = getValue();

    if (settingType == SettingType.COLOR_SATURATION) {
      value = ((double) value) / 100;
    }
    return new ConcreteSetting(settingType, value);
  }

  private static class SettingDeserializer extends StdDeserializer<SettingTemplate> {

    private static final long serialVersionUID = 2176031833222898164L;

    SettingDeserializer() {
      super(SettingTemplate.class);
    }


    @Override
    public SettingTemplate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

      // Works only when the parser came from an ObjectMapper; any other codec fails on this cast.
      ObjectMapper systemCodec = (ObjectMapper) jp.getCodec();
      ObjectNode rootNode = systemCodec.readTree(jp);

      // Each call to fields() returns a new iterator from the first field, so the type search, the
      // value-set construction and readJson each walk the whole object.
      Pair<SettingType, JsonNode> settingValue = searchSettingType(rootNode.fields());
      if (settingValue == null) {
        // The exception message includes the whole JSON object, to show which input had no
        // recognised type.
        throw new RuntimeException("Setting type not found in json: " + rootNode.toString());
      }
      ValueSet valueSet = AbstractValueSet.constructValueSetFrom(rootNode.fields(), systemCodec, settingValue.second);

      return readJson(rootNode.fields(), settingValue, valueSet, systemCodec);
    }

    /**
     * Returns the first field whose name maps to a type other than UNKNOWN, together with that
     * field's value. If several fields match, field order decides which one is used.
     */
    private Pair<SettingType, JsonNode> searchSettingType(Iterator<Map.Entry<String, JsonNode>> nodes) {
      while (nodes.hasNext()) {
        Map.Entry<String, JsonNode> field = nodes.next();
        String name = field.getKey();
        SettingType type = SettingType.getByConstantName(name);
        if (type != SettingType.UNKNOWN) {
          return new Pair<>(type, field.getValue());
        }
      }
      //not found
      return null;
    }

  }

  private static class SettingSerializer extends StdSerializer<SettingTemplate> {

    private static final long serialVersionUID = 2176031833222898164L;

    SettingSerializer() {
      super(SettingTemplate.class);
    }

    /**
     * Opens and closes the object around writeJson, which writes only the fields themselves.
     */
    @Override
    public void serialize(SettingTemplate value, JsonGenerator gen, SerializerProvider provider) throws IOException, JsonGenerationException {
      gen.writeStartObject();
      value.writeJson(gen);
      gen.writeEndObject();
    }

  }


  /**
   * Leaves out enabled and disabledValue.
   */
  @Override
  public String toString() {
    return "SettingTemplate{" +
           "valueSet=" + valueSet +
           ", valuePrototype=" + valuePrototype +
           ", settingClassifier=" + settingClassifier +
           ", settingType=" + settingType +
           ", onChange=" + onChange +
           ", hidden=" + hidden +
           ", group='" + group + '\'' +
           ", variant='" + variant + '\'' +
           ", orderIndex=" + orderIndex +
           '}';
  }

  @Override
  public String getRawName() {
    // Always returns null.
    return null;
  }
}
