/*
 * Loads the 3DMark Android test catalogue once, builds Wild Life performance runs with one frame
 * rate per pass, and checks the scores that BmRunStateHelper.finalizeResult adds to each run. The
 * score helper finds a result by its result type and pass index. The run builder gives every pass
 * an OK result whose primary item is the pass's frame rate.
 */
package com.nornetec.flamenco.controller.benchmark;

import com.nornetec.arielle.model.BenchmarkResult;
import com.nornetec.arielle.model.BenchmarkRunError;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.BenchmarkTestVersion;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadSet;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdb.generated.GeneratedTestDbLoader_3DMarkAndroid;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadType;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BmRunStateHelperTest {

  @BeforeClass
  public static void loadCatalogue() {
    // The helpers look up tests and result types by Java constant name, and those lookups need
    // this catalogue. BeforeClass loads it once for every test in the class.
    TestDb.load(BenchmarkTestFamily.getByProduct(Product.DM_ANDROID), GeneratedTestDbLoader_3DMarkAndroid.class);
  }

  /**
   * A finished run is scored with its test's formulas: each pass, and the whole run under pass
   * index -1, where the result screen and the launcher look for the overall score. A run that
   * ended in an error gets no scores.
   */
  @Test
  public void finishedRunIsScoredPerPassAndAsAWhole() {
    BenchmarkRunState run = wildLifeRun(40.0, 50.0);
    BmRunStateHelper.finalizeResult(run, null);

    assertEquals(0, run.getRunErrors().size());
    // With these passes, 40 fps scores 4000 and 50 fps scores 5000. The overall score of 4500 is
    // the mean of the two pass scores.
    assertEquals(4000, score(run, "WILD_LIFE_OVERALL_SCORE_P_FOR_PASS", 0), 1e-9);
    assertEquals(5000, score(run, "WILD_LIFE_OVERALL_SCORE_P_FOR_PASS", 1), 1e-9);
    assertEquals(4500, score(run, "WILD_LIFE_OVERALL_SCORE_P", -1), 1e-9);

    BenchmarkRunState failed = wildLifeRun(40.0);
    // The cancel error is added before finalizing, so this run counts as ended in error even
    // though its one pass has status OK.
    failed.addRunError(new BenchmarkRunError(Status.CANCEL, "cancelled"));
    BmRunStateHelper.finalizeResult(failed, null);
    assertTrue(failed.getResults().isEmpty());
  }

  /**
   * Returns the value of the first result that matches both the type and the pass index. The type
   * is compared with == against the instance that TestDb returns for the name. If nothing matches,
   * it throws an AssertionError that lists every result the run has.
   */
  private static double score(BenchmarkRunState run, String resultType, int passIndex) {
    for (BenchmarkResult result : run.getResults()) {
      if (result.getResultType() == TestDb.getResultTypeByJavaConstantName(resultType)
          && result.getPassIndex() == passIndex) {
        return result.getValue();
      }
    }
    throw new AssertionError("no " + resultType + " for pass " + passIndex + " in " + run.getResults());
  }

  /**
   * Builds an explicit run of the Wild Life performance test with one set holding one workload. It
   * adds one OK result per pass index, with that pass's fps stored as a WILD_LIFE_GT1_P item. With
   * no arguments the workload has no results.
   */
  private static BenchmarkRunState wildLifeRun(double... fpsPerPass) {
    BenchmarkRunState run = new BenchmarkRunState(Product.DM_ANDROID, new Version(2, 6, 5025),
        new BenchmarkTestInfoItem(new BenchmarkTestVersion(TestDb.getTestByJavaConstantName("WILD_LIFE_PERFORMANCE")),
            TestRunType.EXPLICIT));
    WorkloadSet set = new WorkloadSet(WorkloadSetTypeEnum.WILD_LIFE_PERFORMANCE, run);
    Workload workload = new Workload(WorkloadType.WILD_LIFE_PERFORMANCE, set);
    for (int pass = 0; pass < fpsPerPass.length; pass++) {
      WorkloadResult result = new WorkloadResult(pass, Status.OK);
      result.setPrimaryResultItem(new TypedWorkloadResultItem(
          TestDb.getResultTypeByJavaConstantName("WILD_LIFE_GT1_P"), fpsPerPass[pass]));
      workload.addResult(result);
    }
    set.addWorkload(workload);
    run.addSet(set);
    return run;
  }
}
