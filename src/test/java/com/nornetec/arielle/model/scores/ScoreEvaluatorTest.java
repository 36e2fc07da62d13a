/*
 * Tests ScoreEvaluator by building a Wild Life run whose one workload measured given fps per pass,
 * running a pass script and a whole-run script over it, and reading variables out of the returned
 * VirtualMachineState list. That list holds one entry per pass followed by one for the whole run.
 * evaluate always uses STRICT mode and names each script "/test.fms", the name that parse errors
 * quote.
 */
package com.nornetec.arielle.model.scores;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadSet;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdb.generated.GeneratedTestDbLoader_3DMarkAndroid;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.BenchmarkTestKey;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.productdb.ClasspathBenchmarkTestDefRepository;
import com.nornetec.arielle.productdb.ScoreFormulas;
import com.google.common.collect.ImmutableList;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ScoreEvaluatorTest {

  @BeforeClass
  public static void loadCatalogue() {
    // The result types used by type() and by the run builder are looked up in this catalogue, so
    // it must be loaded first.
    TestDb.load(BenchmarkTestFamily.getByProduct(Product.DM_ANDROID), GeneratedTestDbLoader_3DMarkAndroid.class);
  }

  /**
   * The product's Wild Life formulas, read as the app reads them, score each pass from its
   * graphics test and the run from its passes.
   */
  @Test
  public void evaluatesFamilyFormulasOverTheRunsWorkloadResults() {
    // The formulas the product ships for this test and version, read from the classpath.
    ScoreFormulas formulas = new ClasspathBenchmarkTestDefRepository().findScoreFormulas(new BenchmarkTestKey(
        Product.DM_ANDROID, new Version(2, 6, 5025), TestDb.getTestByJavaConstantName("WILD_LIFE_PERFORMANCE")));

    ImmutableList<VirtualMachineState> states = evaluate(wildLifeRun(40.0, 50.0),
        formulas.getPassFormula(), formulas.getWholeRunFormulas());

    // Two passes plus the whole run give 3 states.
    assertEquals(3, states.size());
    // Here each pass score is 100 times its fps: 40 gives 4000, 50 gives 5000, and the run score
    // 4500 is their mean.
    assertEquals(4000, value(states.get(0), "WILD_LIFE_OVERALL_SCORE_P_FOR_PASS"), 1e-9);
    assertEquals(5000, value(states.get(1), "WILD_LIFE_OVERALL_SCORE_P_FOR_PASS"), 1e-9);
    FmTypedVariable runScore = states.get(2).dereferenceVariable(type("WILD_LIFE_OVERALL_SCORE_P"));
    assertEquals(4500, runScore.doubleValue(), 1e-9);
    // The run score was assigned by the whole-run formula, not left at its initial value.
    assertFalse(states.get(2).isInitialValue(type("WILD_LIFE_OVERALL_SCORE_P")));
    // The run score leads back to the workload results it was computed from.
    assertTrue(runScore.getAllDependencies().contains(new FmTypedVariable(40.0, type("WILD_LIFE_GT1_P"))));
  }

  @Test
  public void malformedFormulaIsReportedAsAnError() {
    try {
      evaluate(wildLifeRun(40.0), script("WILD_LIFE_OVERALL_SCORE_P_FOR_PASS = (WILD_LIFE_GT1_P * ;"), script(""));
      fail();
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("malformed /test.fms at 1:"));
    }
  }

  /**
   * Function arguments may be single values, arrays (a result over all passes) or both; a
   * condition holds above 0; operators bind as usual and ^ before *.
   */
  @Test
  public void functionCallsTakeSingleValuesAndArrays() {
    // Three passes with 40, 50 and 20 fps; "@" gathers a result over all passes into one array.
    ImmutableList<VirtualMachineState> states = evaluate(wildLifeRun(40.0, 50.0, 20.0),
        script("WILD_LIFE_OVERALL_SCORE_P_FOR_PASS = WILD_LIFE_GT1_P;"),
        script("all = @WILD_LIFE_OVERALL_SCORE_P_FOR_PASS;\n"
            + "avg = average(all);\n"
            + "most = max(1, 2 + 2 * 3, 3);\n"
            + "capped = sum(capValues(0, 45.0, all));\n"
            + "frameTimes = sum(fpsToFt(all)) * 1000;\n"
            + "chosen = minOf(all) - 20 ? 1 : 2 ^ 3 * 2;\n"
            + "# a comment\n"
            + "WILD_LIFE_OVERALL_SCORE_P = avg / 2;"));

    VirtualMachineState run = states.get(3);
    assertEquals(3, ((FmArrayVariable) run.dereferenceVariable("all")).getNumbers().size());
    // (40 + 50 + 20) / 3 = 110 / 3.
    assertEquals(110.0 / 3, run.dereferenceVariable("avg").doubleValue(), 1e-9);
    // max(1, 2 + 2 * 3, 3): * binds before +, so the middle argument is 8.
    assertEquals(8, run.dereferenceVariable("most").doubleValue(), 1e-9);
    // capValues limits each value to 45 here: 40 + 45 + 20 = 105.
    assertEquals(105, run.dereferenceVariable("capped").doubleValue(), 1e-9);
    // fpsToFt gives 1/40 + 1/50 + 1/20 = 0.025 + 0.02 + 0.05 = 0.095 s, times 1000 is 95.
    assertEquals(95, run.dereferenceVariable("frameTimes").doubleValue(), 1e-9);
    // minOf(all) - 20 is 20 - 20 = 0, which is not above 0, so the else branch gives 2 ^ 3 * 2 = 8
    // * 2 = 16.
    assertEquals(16, run.dereferenceVariable("chosen").doubleValue(), 1e-9);
    // avg / 2 = (110 / 3) / 2 = 55 / 3.
    assertEquals(55.0 / 3, value(run, "WILD_LIFE_OVERALL_SCORE_P"), 1e-9);
  }

  @Test
  public void evaluationErrorsStopTheEvaluation() {
    // Each string is a whole pass script that must make evaluation throw: an unknown function, a
    // geomean call with these arguments, a variable read before it is set, and an assignment to
    // the workload's measured result.
    String[] broken = {
        "x = noSuchFunction(1);",
        "x = geomean(1, @WILD_LIFE_GT1_P);",
        "x = undefinedLocal + 1;",
        "WILD_LIFE_GT1_P = 1;"};
    for (String formula : broken) {
      try {
        evaluate(wildLifeRun(40.0), script(formula), script(""));
        fail(formula);
      } catch (RuntimeException expected) {
        // reported to the caller
      }
    }
  }

  private static ImmutableList<VirtualMachineState> evaluate(BenchmarkRunState runState, ScriptSource pass,
      ScriptSource wholeRun) {
    return new ScoreEvaluator(EvaluationMode.STRICT).evaluate(runState, ScoreEvaluatorTest.class, pass, wholeRun, null);
  }

  private static ScriptSource script(String text) {
    // The name given here is the one error messages quote, as the malformed-formula test checks.
    return new ScriptSource(text.getBytes(StandardCharsets.UTF_8), "/test.fms");
  }

  /**
   * A Wild Life run whose workload measured the given fps, one value per pass.
   */
  private static BenchmarkRunState wildLifeRun(double... fpsPerPass) {
    BenchmarkRunState runState = new BenchmarkRunState(Product.DM_ANDROID, new Version(2, 6, 5025));
    WorkloadSet set = new WorkloadSet(WorkloadSetTypeEnum.WILD_LIFE_PERFORMANCE, runState);
    Workload workload = new Workload(WorkloadType.WILD_LIFE_PERFORMANCE, set);
    for (int pass = 0; pass < fpsPerPass.length; pass++) {
      WorkloadResult result = new WorkloadResult(pass, Status.OK);
      // Each pass's fps is stored as the primary result item of the GT1 type, which is the
      // variable the formulas read.
      result.setPrimaryResultItem(new TypedWorkloadResultItem(type("WILD_LIFE_GT1_P"), fpsPerPass[pass]));
      workload.addResult(result);
    }
    set.addWorkload(workload);
    runState.addSet(set);
    return runState;
  }

  private static double value(VirtualMachineState state, String resultType) {
    return state.dereferenceVariable(type(resultType)).doubleValue();
  }

  private static ResultType type(String javaConstantName) {
    return TestDb.getResultTypeByJavaConstantName(javaConstantName);
  }
}
