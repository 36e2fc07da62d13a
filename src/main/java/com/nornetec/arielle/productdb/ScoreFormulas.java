package com.nornetec.arielle.productdb;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.scores.ScriptSource;

import java.nio.charset.StandardCharsets;

/**
 * The score formulas of one test and preset: the pass formula, run once for every pass, and the
 * whole-run formulas, run once over all passes. Relative imports in them resolve against the
 * folder of the scoreFormulas.json they came from.
 */
public class ScoreFormulas {

  private static final String FORMULAS_FILE_NAME = "scoreFormulas.json";

  @JsonProperty("passFormula")
  private final String passFormula;

  @JsonProperty("wholeRunFormulas")
  private final String wholeRunFormulas;

  /**
   * Null until applyDirectoryToRelativePaths; a formula without a source cannot import relatively.
   */
  private String source;

  @JsonCreator
  public ScoreFormulas(@JsonProperty("passFormula") String passFormula,
      @JsonProperty("wholeRunFormulas") String wholeRunFormulas) {
    this.passFormula = passFormula == null ? "" : passFormula;
    this.wholeRunFormulas = wholeRunFormulas == null ? "" : wholeRunFormulas;
  }

  /**
   * directory is the folder of the formulas file, e.g. "/productdb/x/1.2/Family". Calling it
   * again with the same folder changes nothing.
   */
  public void applyDirectoryToRelativePaths(String directory) {
    this.source = directory + "/" + FORMULAS_FILE_NAME;
  }

  @JsonIgnore
  public ScriptSource getPassFormula() {
    return new ScriptSource(passFormula.getBytes(StandardCharsets.UTF_8), source);
  }

  @JsonIgnore
  public ScriptSource getWholeRunFormulas() {
    return new ScriptSource(wholeRunFormulas.getBytes(StandardCharsets.UTF_8), source);
  }
}
