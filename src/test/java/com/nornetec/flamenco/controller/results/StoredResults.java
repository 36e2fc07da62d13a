package com.nornetec.flamenco.controller.results;

import android.app.Activity;

import com.nornetec.arielle.model.BenchmarkResult;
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
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.dmandroid.applicatioe.AppStart;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.controller.results.file.BenchmarkResultStorageUtil;
import com.nornetec.flamenco.util.SystemUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Result files as a finished run leaves them, and the app's start, for the result tests.
 */
public final class StoredResults {

    public static final String TEST = "WILD_LIFE_EXTREME";

    private StoredResults() {
    }

    /**
     * Starts the app as AppStart does and runs the commands; returns the screen shown then. The
     * image loader's singleton that an earlier start in this JVM set up is let go first, as the
     * app sets it once per process.
     */
    public static Activity startApp(AppStart host, String... commands) throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        return host.run(commands);
    }

    /**
     * The result zip of a Wild Life Extreme run with the given overall score and 21.0 fps in its one
     * graphics test, written where the app writes it.
     */
    public static File writeResultFile(int score) {
        BenchmarkRunState state = new BenchmarkRunState(Product.DM_ANDROID, new Version("2.6.5025"),
                new BenchmarkTestInfoItem(new BenchmarkTestVersion(TestDb.getTestByJavaConstantName(TEST), new Version("1.0")),
                        TestRunType.EXPLICIT));
        WorkloadSet set = new WorkloadSet(WorkloadSetTypeEnum.WILD_LIFE_EXTREME, state);
        Workload workload = new Workload(WorkloadType.WILD_LIFE_EXTREME, set);
        WorkloadResult result = new WorkloadResult(0, Status.OK);
        result.setPrimaryResultItem(new TypedWorkloadResultItem(TestDb.getResultTypeByJavaConstantName("WILD_LIFE_GT1_X"), 21.0));
        workload.addResult(result);
        set.addWorkload(workload);
        state.addSet(set);
        state.addSelectedWorkloadSetType(set.getType());
        state.addResult(new BenchmarkResult(-1, TestDb.getResultTypeByJavaConstantName("WILD_LIFE_OVERALL_SCORE_X"), score, Status.OK));
        BaseApplication app = BaseApplication.get();
        return BenchmarkResultStorageUtil.createResultFile(app, state, null, null, SystemUtils.buildMyDeviceInfo(app));
    }
}
