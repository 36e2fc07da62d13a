/*
 * Runs a native OpenGL ES 3 workload by supplying a GL3 view and a native wrapper to the native
 * workload base class, then turns the native result into a draw-call monitoring series. The
 * overridden methods are hooks the base class calls: the view and wrapper are needed for the run,
 * and onFinalizeMonitoringData reads the result afterwards through the inherited
 * getNativeWrapper() and startTimeMs.
 */
package com.nornetec.dmfarandole;

import android.os.Bundle;

import com.nornetec.arielle.monitoring.DrawCallsSeriesKey;
import com.nornetec.arielle.util.DTimeUnit;
import com.nornetec.booga.nativewrapper.NativeWrapperInterface;
import com.nornetec.booga.workload.BaseNativeWorkloadActivity;
import com.nornetec.booga.workload.MediaPlayerWrapper;
import com.nornetec.booga.workload.view.BaseWorkloadView;
import com.nornetec.booga.workload.view.GL3WorkloadView;
import com.nornetec.flamenco.model.result.NativeWorkloadResultMonitoringData;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.XmlUtilFlamenco;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiOverheadOpenGlWorkloadActivity extends BaseNativeWorkloadActivity {
    private static final Logger logger = LoggerFactory.getLogger(ApiOverheadOpenGlWorkloadActivity.class);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        logger.info("onCreate");

        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view only on the first call and keeps it in the inherited glView field, so later
     * calls return the same instance.
     */
    @Override
    protected BaseWorkloadView getWorkloadView(BaseNativeWorkloadActivity baseNativeWorkloadActivity) {
        if (glView == null) {
            glView = new GL3WorkloadView(baseNativeWorkloadActivity);
        }
        return glView;
    }

    @Override
    protected NativeWrapperInterface getNativeWrapper(final MediaPlayerWrapper wrapper) {
        // Each call creates a fresh wrapper bound to this activity, so its activity-dependent
        // methods work.
        return new NativeWrapper(this, wrapper);
    }

    @Override
    protected void onFinalizeMonitoringData() {
        logger.info("call to ApiOverheadOpenGlWorkloadActivity.onFinalizeMonitoringData");
        String result = getNativeWrapper().getResult();
        logger.info("result is {}", result);
        // The result string is parsed as workload XML into sample times and draw-call counts.
        NativeWorkloadResultMonitoringData resultData = XmlUtilFlamenco.parseVulkanWorkloadXml(result);

        // Sample times become offsets from startTimeMs in seconds, as strings for the x axis.
        final List<String> xAxisValues = JavaUtil.toStringList(resultData.getRelativeTimes(startTimeMs, DTimeUnit.SECONDS));
        // A series is added only when both times and draw-call samples are non-empty; otherwise
        // nothing is recorded for this run.
        if (xAxisValues.size() > 0 && resultData.getDrawCallsSamples().size() > 0 ) {
            workloadEventService.addSeries(new DrawCallsSeriesKey(), xAxisValues, JavaUtil.toStringList(resultData.getDrawCallsSamples()));
        }
    }
}
