/*
 * Round-trips a benchmark run through a result package. iceStormRun builds a filled-in Ice Storm
 * run state, writePackage writes it with ResultPackageWriter, and ResultPackageOpenServiceImpl
 * reads the zip back. Equality is judged by serializing the original and the read state with the
 * same XML serializer and comparing the strings. Spot checks of the product, the overall score and
 * the workload value follow.
 */
package com.nornetec.arielle.resultpackage.impl;

import static org.junit.Assert.assertEquals;

import com.nornetec.arielle.model.BenchmarkResult;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.BenchmarkTestVersion;
import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadSet;
import com.nornetec.arielle.model.impl.CustomWorkloadResultItem;
import com.nornetec.arielle.model.impl.InfoItemImpl;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.model.types.OutputItemType;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.Files;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultPackageWriterTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * An Ice Storm run named "Lab phone" with an overall score of 12345 and one workload result.
   */
  public static BenchmarkRunState iceStormRun() {
    // Tests and result types are fetched by constant name below, so every benchmark test is loaded
    // into TestDb first.
    TestDb.loadAllBenchmarkTests();
    BenchmarkRunState state = new BenchmarkRunState(Product.DM_ANDROID, new Version("2.1.0"));
    state.addBenchmarkTestInfoitem(new BenchmarkTestInfoItem(
        new BenchmarkTestVersion(TestDb.getTestByJavaConstantName("ICE_STORM_PERFORMANCE"), new Version("1.2")),
        TestRunType.EXPLICIT));
    state.getApplicationInfo().setInfo(new InfoItemImpl(InfoItemType.APPLICATION_VERSION, "2.1.0"));
    state.getApplicationInfo().setInfo(new InfoItemImpl(InfoItemType.USERSETTING_NAME, "Lab phone"));
    state.setSetting(new ConcreteSetting(SettingType.RENDERING_RESOLUTION, new Integer[] {1280, 720}));
    // values()[1] picks an FSM state by its position, so the run holds a state other than the
    // first constant.
    state.setBmRunExecutionState(new BmRunExecutionState(BmRunExecutionFsmState.values()[1], 0, 1));

    // Each object is created with its owner and then attached upward: the result to the workload,
    // the workload to the set, and the set to the state. The set's type is then also marked as
    // selected.
    WorkloadSet set = new WorkloadSet(WorkloadSetTypeEnum.ICE_STORM_GT1_PERFORMANCE, state);
    Workload gt1 = new Workload(WorkloadType.ICE_STORM_GT1_PERFORMANCE, set);
    WorkloadResult result = new WorkloadResult(0, Status.OK);
    result.setPrimaryResultItem(new TypedWorkloadResultItem(TestDb.getResultTypeByJavaConstantName("ICE_STORM_GT1"), 55.5));
    // A custom secondary item carries its own name and its unit "s" instead of a catalogue result
    // type.
    result.addSecondaryResultItem(new CustomWorkloadResultItem("start_time", "s", 1.5));
    // values()[1] picks an output item type by its position.
    result.setOutputs(ImmutableMap.of(OutputItemType.values()[1], "yes"));
    gt1.addResult(result);
    set.addWorkload(gt1);
    state.addSet(set);
    state.addSelectedWorkloadSetType(set.getType());

    // Two results hold the same value, 12345: one at index -1 with the overall score type, and one
    // at index 0 with the per-pass score type.
    state.addResult(new BenchmarkResult(-1, TestDb.getResultTypeByJavaConstantName("ICE_STORM_OVERALL_SCORE"), 12345, Status.OK));
    state.addResult(new BenchmarkResult(0, TestDb.getResultTypeByJavaConstantName("ICE_STORM_OVERALL_SCORE_FOR_PASS"), 12345, Status.OK));
    return state;
  }

  public static File writePackage(BenchmarkRunState state, File target) {
    ResultPackageWriter writer = new ResultPackageWriter();
    writer.setRunState(state);
    // writeTo returns the written file, which the test then opens as a zip byte source.
    return writer.writeTo(target);
  }

  @Test
  public void writtenPackageOpensAgainWithTheSameRun() {
    BenchmarkRunState state = iceStormRun();
    File zip = writePackage(state, new File(folder.getRoot(), "result.zip"));

    BenchmarkRunState read = new ResultPackageOpenServiceImpl()
        .openZip(Files.asByteSource(zip), zip.getPath()).getBenchmarkRunState();

    // Everything the run state holds reads back: it writes out again as the same document.
    JavaxDomResultXmlSerializerImpl serializer = new JavaxDomResultXmlSerializerImpl();
    // Comparing the serialized strings covers every field the serializer writes, not only the
    // fields asserted after it.
    assertEquals(XmlUtil.documentToString(serializer.serializeDocument(state)),
        XmlUtil.documentToString(serializer.serializeDocument(read)));
    assertEquals(Product.DM_ANDROID, read.getProduct());
    // Delta 0 demands an exact double. Both results hold 12345, so the check passes whichever of
    // them reads back first.
    assertEquals(12345, read.getResults().get(0).getValue(), 0);
    // The run has one workload, gt1, whose first result carries the 55.5 primary item.
    assertEquals(55.5, read.getAllWorkloads().get(0).getFirstResult().getPrimaryResultItem().getValue(), 0);
  }
}
