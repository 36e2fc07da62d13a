/*
 * Writes a Score as one string formatted for display by its score type's formatter. It is declared
 * over Object so that a @JsonSerialize annotation can point at it, and it reports a string in
 * schemas and format visitors.
 */
package com.nornetec.arielle.benchmarkresult.impl;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.nornetec.arielle.model.scores.Score;

import java.io.IOException;
import java.lang.reflect.Type;

@JacksonStdImpl
public class ScoreSerializer extends StdSerializer<Object> {

  /**
   * A shared instance; the class keeps no state, so one copy can serve every call.
   */
  public static final ScoreSerializer instance = new ScoreSerializer();

  public ScoreSerializer() {
    super(Object.class);
  }

  @Override
  public boolean isEmpty(Object value) {
    if (value == null) {
      return true;
    }
    String str = value.toString();
    return (str == null) || str.length() == 0;
  }

  @Override
  public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
      throws IOException, JsonGenerationException {

    // Scores are written as their UI-formatted value; anything else writes nothing.

    if (value instanceof Score) {
      Score score = (Score) value;
      // The score's own type supplies the formatter, so every score type controls its own display
      // string.
      jgen.writeString(score.getScoreType().getFormatter().formatForUi(score.getValue()));
    }

  }

  @Override
  public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider provider,
      TypeSerializer typeSer)
      throws IOException, JsonGenerationException {
    // When polymorphic typing is active, the type id wraps the scalar; the prefix and suffix must
    // surround the value in this order.
    typeSer.writeTypePrefixForScalar(value, jgen);
    serialize(value, jgen, provider);
    typeSer.writeTypeSuffixForScalar(value, jgen);

  }


  @Override
  public JsonNode getSchema(SerializerProvider provider, Type typeHint)
      throws JsonMappingException {
    // Describes the value as a string; the true argument marks it as optional.
    return createSchemaNode("string", true);
  }

  @Override
  public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType typeHint)
      throws JsonMappingException {
    // Skips a null visitor. Otherwise it reports string format, matching what serialize writes.
    if (visitor != null) {
      visitor.expectStringFormat(typeHint);
    }
  }
}
