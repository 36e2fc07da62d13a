/*
 * A Jackson module that reshapes objects for the HTML report through mix-ins, without touching the
 * model classes. Score values become UI-formatted strings, system-info getters are hidden, and the
 * scores map becomes a "subScores" array. ExportServiceImpl registers it only on htmlJsonMapper,
 * so XML export output is unaffected.
 */
package com.nornetec.arielle.benchmarkresult.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.nornetec.arielle.benchmarkresult.BenchmarkResult;
import com.nornetec.arielle.model.PassResultTypeKey;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Map;

final class HtmlExportJacksonModule extends SimpleModule {

  private static final long serialVersionUID = -7023933588524631363L;

  public HtmlExportJacksonModule() {
    // Registers under a fixed name, with version 1.0.0 and empty qualifier, group and artifact.
    super("HtmlExportJacksonModule", new Version(1, 0, 0, "", "", ""));
  }

  @Override
  public void setupModule(SetupContext context) {
    // Mix-ins apply this interface's annotations to the target types when the mapper is set up,
    // while the model classes stay unannotated.
    context.setMixInAnnotations(Score.class, OverallScoreMixin.class);
    context.setMixInAnnotations(BenchmarkResult.class, BenchmarkResultMixin.class);
  }

  @JsonSerialize(using = ScoreSerializer.class)
  private static interface OverallScoreMixin extends Score {
  }

  /**
   * The listed properties come first in this order; any others follow.
   */
  @JsonPropertyOrder(value = { "title", "header", "score", "gpu", "cpu", "name", "description", "scores" })
  private static interface BenchmarkResultMixin extends BenchmarkResult {

    // Hides both system-info getters so that this data is left out of the report JSON.
    @Override
    @JsonIgnore
    SystemInfo getSystemInfo();

    @Override
    @JsonIgnore
    MobileSystemInfo getMobileSystemInfo();

    // Renames scores to subScores and writes it as an array instead of a keyed object.
    @Override
    @JsonProperty("subScores")
    @JsonSerialize(using = MapToValuesArraySerializer.class)
    ImmutableMap<PassResultTypeKey, FormattedNameValueUnit> getScores();
  }

  /**
   * Writes the map's entries in iteration order, which for ImmutableMap is insertion order. Only
   * the key's UI name is kept. For example, an entry with UI name "Test 1", value "12.5" and unit
   * "fps" becomes {"name":"Test 1","value":"12.5","unit":"fps"}.
   */
  private static class MapToValuesArraySerializer extends JsonSerializer<ImmutableMap<PassResultTypeKey, FormattedNameValueUnit>> {

    @Override
    public void serialize(
        ImmutableMap<PassResultTypeKey, FormattedNameValueUnit> value,
        JsonGenerator gen,
        SerializerProvider serializers
    ) throws IOException {
      // Writes each entry as an object with the key's UI name, the value and the unit.
      gen.writeStartArray();

      for(Map.Entry<PassResultTypeKey, FormattedNameValueUnit> e : value.entrySet()) {
        gen.writeStartObject();
        gen.writeStringField("name", e.getKey().getUiName());
        gen.writeStringField("value", e.getValue().getValue());
        gen.writeStringField("unit", e.getValue().getUnit());
        gen.writeEndObject();
      }

      gen.writeEndArray();
    }
  }
}
