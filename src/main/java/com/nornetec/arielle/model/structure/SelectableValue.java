/*
 * Immutable option holding a value plus an optional key, UI label, host and port. Jackson builds
 * options through createWithValue, which accepts a bare string, an integer, a map or any other
 * value. writeJson writes a bare value when there is no key and no uiValue, and the long object
 * form otherwise. writePrimitive chooses how the value itself is written. equals and hashCode
 * cover all five fields.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.Map;

public class SelectableValue<T> {

  private final T value;
  private final String key;
  private final String uiValue;
  private final String host;
  private final String port;

  public SelectableValue(T value, String key, String uiValue) {
    this.value = value;
    this.key = key;
    this.uiValue = uiValue;
    // The three-argument form leaves host and port null.
    this.host = null;
    this.port = null;
  }

  public SelectableValue(T value, String key, String uiValue, String host, String port) {
    this.value = value;
    this.key = key;
    this.uiValue = uiValue;
    this.host = host;
    this.port = port;
  }

  @JsonCreator
  public static SelectableValue createWithValue(Object value) {
    if (value instanceof String) {
      // A string becomes its own key, so writeJson later writes the long form, e.g.
      // {"value":"x","key":"x"}.
      return new SelectableValue<>(value, value.toString(), null);
    } else if (value instanceof Integer) {
      return new SelectableValue<>(value, null, null);
    } else if (value instanceof Map) {
      // An unchecked cast of a JSON object; if key, uiValue, host or port is not a string, for
      // example a numeric port, the cast throws ClassCastException.
      Map<String, Object> map = (Map<String, Object>) value;
      if (map.containsKey("host")) {
        return new SelectableValue<>(map.get("value"), (String) map.get("key"), (String) map.get("uiValue"), (String) map.get("host"), (String) map.get("port"));
      }
      // Without a "host" entry, host and port stay null even if a "port" entry exists.
      return new SelectableValue<>(map.get("value"), (String) map.get("key"), (String) map.get("uiValue"));
    }
    // Any other input, such as a Double, Boolean or list, is kept as the value unchanged.
    return new SelectableValue<>(value, null, null);
  }

  /**
   * Render the SelectableValue to JSON. Writes just the value when neither key nor uiValue is set, otherwise the
   * long form {"value": -, "key": -, "uiValue": -} with the unset entries left out.
   */
  public void writeJson(JsonGenerator gen) throws IOException {
    if ((key != null) || (uiValue != null)) {
      gen.writeStartObject();

      gen.writeFieldName("value");
      writePrimitive(gen);

      if (key != null) {
        gen.writeStringField("key", key);
      }

      if (uiValue != null) {
        gen.writeStringField("uiValue", uiValue);
      }

      gen.writeEndObject();
    } else {
      writePrimitive(gen);
    }
  }

  private void writePrimitive(JsonGenerator gen) throws IOException {
    // The value's runtime type picks the generator call; a Double array is written one element at
    // a time.
    if (value instanceof Integer) {
      gen.writeNumber((int) value);
    } else if (value instanceof Double) {
      gen.writeNumber((double) value);
    } else if (value instanceof Boolean) {
      gen.writeBoolean((boolean) value);
    } else if (value instanceof String) {
      gen.writeString(value.toString());
    } else if (value instanceof Double[]) {
      Double[] arr = (Double[]) value;
      gen.writeStartArray();
      for (double d : arr) {
        gen.writeNumber(d);
      }
      gen.writeEndArray();
    } else {
      // Anything else, including an Integer array, is written by the generator's writeObject.
      gen.writeObject(value);
    }
  }

  public String getKey() {
    return key;
  }

  public String getUiValue() {
    return uiValue;
  }

  public T getValue() {
    return value;
  }

  public String getHost() {
    return host;
  }

  public String getPort() {
    return port;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The test uses getClass, so the generic type argument plays no part; only the five fields are
    // compared.
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    SelectableValue<?> that = (SelectableValue<?>) o;
    if (value != null ? !value.equals(that.value) : (that.value != null)) {
      return false;
    }
    if (key != null ? !key.equals(that.key) : (that.key != null)) {
      return false;
    }
    if (uiValue != null ? !uiValue.equals(that.uiValue) : (that.uiValue != null)) {
      return false;
    }
    if (host != null ? !host.equals(that.host) : (that.host != null)) {
      return false;
    }
    return port != null ? port.equals(that.port) : (that.port == null);
  }

  @Override
  public int hashCode() {
    // Combines the same five fields that equals compares, in the same order.
    int result = value != null ? value.hashCode() : 0;
    result = (31 * result) + (key != null ? key.hashCode() : 0);
    result = (31 * result) + (uiValue != null ? uiValue.hashCode() : 0);
    result = (31 * result) + (host != null ? host.hashCode() : 0);
    result = (31 * result) + (port != null ? port.hashCode() : 0);
    return result;
  }
}
