/*
 * Checks that BenchmarkRunStateBuilder fills out a run state that holds only a catalogue test. It
 * reads the test's definition from the classpath repository, sets the test version and selects the
 * workload set. It then creates the set's workload and applies the settings. An environment value
 * replaces the template's value, and an immutable template value overrides the one the run set.
 * The test is fetched from TestDb, so the Wild Life family is loaded first.
 */
package com.nornetec.arielle.util;

import static org.junit.Assert.assertEquals;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.BenchmarkTestVersion;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdb.generated.GeneratedTestDbLoader_3DMarkAndroid;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.productdb.ClasspathBenchmarkTestDefRepository;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import org.junit.Test;

public class BenchmarkRunStateBuilderTest {

  /**
   * The test definition is read from src/test/resources/productdb/dma/1.0/WildLife/settings.json:
   * DLC_NAME "wildlife" (immutable) for the test, THREAD_COUNT 1 (mutable) for its one workload.
   */
  @Test
  public void complementsCatalogueTestWithItsWorkloadsAndSettings() {
    TestDb.load(ImmutableList.of(BenchmarkTestFamily.UNKNOWN, BenchmarkTestFamily.WILD_LIFE),
        GeneratedTestDbLoader_3DMarkAndroid.class);
    TestAndPresetType wildLife = TestDb.getTest(BenchmarkTestFamily.WILD_LIFE, Preset.PERFORMANCE);
    // The test version is given without a version number, so the 1.1 expected below has to come
    // from complementing.
    BenchmarkRunState state = new BenchmarkRunState(Product.DM_ANDROID, new Version("1.0"),
        new BenchmarkTestInfoItem(new BenchmarkTestVersion(wildLife), TestRunType.EXPLICIT));
    // An immutable setting may not be changed by the run
    state.setSetting(new ConcreteSetting(SettingType.DLC_NAME, "changed"));

    // The predicate accepts every workload type and the bitness is left UNKNOWN. The environment
    // parameters carry the thread count 4 and "/res".
    BenchmarkRunStateBuilder.complementBenchmarkRunState(state, new ClasspathBenchmarkTestDefRepository(),
        workloadType -> true, Version.Bitness.UNKNOWN,
        BenchmarkRunStateBuilder.createEnvironmentParameters(4, "/res"));

    assertEquals(new Version("1.1"), state.getBenchmarkTestInfoItems().get(0).getBenchmarkTestVersion().getVersion());
    // Exactly one workload set is selected, namely Wild Life Performance.
    assertEquals(ImmutableSet.of(WorkloadSetTypeEnum.WILD_LIFE_PERFORMANCE), state.getSelectedWorkloadSetTypes());
    assertEquals(1, state.getWorkloadCount());
    Workload workload = state.findByIndex(0);
    assertEquals(WorkloadType.WILD_LIFE_PERFORMANCE, workload.getType());
    // The created workload is linked back to the workload set that was selected.
    assertEquals(WorkloadSetTypeEnum.WILD_LIFE_PERFORMANCE, workload.getParentWorkload().getType());
    // The template's immutable "wildlife" is kept, even though the run set DLC_NAME to "changed".
    assertEquals("wildlife", workload.getStringSetting(SettingType.DLC_NAME, null));
    // the thread count of the environment replaces the template value
    assertEquals(4, workload.getIntSetting(SettingType.THREAD_COUNT, 0));
  }
}
