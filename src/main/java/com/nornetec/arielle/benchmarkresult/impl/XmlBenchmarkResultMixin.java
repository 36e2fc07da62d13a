package com.nornetec.arielle.benchmarkresult.impl;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nornetec.arielle.benchmarkresult.BenchmarkResult;
import com.nornetec.arielle.model.PassResultTypeKey;
import com.nornetec.arielle.model.scores.Score;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Map;

/**
 * XML export shape of a BenchmarkResult row: each score becomes a column of its own, named after
 * the score, and the overall Score object (already among the scores) is left out.
 */
interface XmlBenchmarkResultMixin extends BenchmarkResult {

  @Override
  @JsonIgnore
  Score getScore();

  @Override
  @JsonAnyGetter
  @JsonSerialize(using = ScoreColumnsSerializer.class)
  ImmutableMap<PassResultTypeKey, FormattedNameValueUnit> getScores();

  /**
   * Writes the scores as fields of the row, in score order. The column is the score's UI name made
   * a valid XML element name: "Wild Life score" gives "Wild_Life_score", "9 Score" gives
   * "_9_Score".
   */
  class ScoreColumnsSerializer extends JsonSerializer<ImmutableMap<PassResultTypeKey, FormattedNameValueUnit>> {

    @Override
    public void serialize(ImmutableMap<PassResultTypeKey, FormattedNameValueUnit> scores, JsonGenerator gen,
        SerializerProvider serializers) throws IOException {
      for (Map.Entry<PassResultTypeKey, FormattedNameValueUnit> score : scores.entrySet()) {
        String name = score.getKey().getUiName().trim().replaceAll("[^A-Za-z0-9]+", "_");
        gen.writeStringField(name.isEmpty() || !Character.isLetter(name.charAt(0)) ? "_" + name : name,
            score.getValue().getValue());
      }
    }
  }
}
