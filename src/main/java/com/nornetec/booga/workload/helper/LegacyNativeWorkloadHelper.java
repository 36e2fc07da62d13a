/*
 * Turns per-frame callbacks from a native workload into FPS events and, after the run, builds a
 * WorkloadResult from the result XML that the native wrapper returns. onStartRunningWorkload
 * resets the shared frame counter, and then logFpsNew or the deprecated logFps is called once per
 * frame. Both send BEGIN_WORKLOAD_WORK when the counter is 1 and pass sampled FpsData to the
 * workload. buildWorkloadResult calls the overridable parseWorkloadXml, and if that fails the
 * wrapper's average FPS becomes the primary result. Legacy result type names from the XML are
 * rewritten before they are looked up in TestDb.
 */
package com.nornetec.booga.workload.helper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornetec.arielle.model.FpsData;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadResultItem;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.booga.nativewrapper.NativeWrapperInterface;
import com.nornetec.booga.workload.NativeWorkloadProvider;
import com.nornetec.flamenco.util.Math2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/***
 * Old way of passing xml for workload to be parsed to workload.
 * Gets the result from NativeWrapperInterface
 * 
 */
public class LegacyNativeWorkloadHelper
{
    private final static Logger               logger        = LoggerFactory
            .getLogger(LegacyNativeWorkloadHelper.class);

    /**
     * Shared Jackson mapper, used only by logFps to turn FpsData into a JSON string.
     */
    private static final ObjectMapper         mapper        = new ObjectMapper();

    protected final NativeWorkloadProvider    workload;

    /**
     * Sampling interval in frames, used only when bdpFpsLogInterval is 0; with the default 10,
     * events go out on frames 10, 20, 30 and so on.
     */
    private int                               fpsLogInterval    = 10;

    /** Custom FPS log interval, for BDP */
    private final int                         bdpFpsLogInterval;

    /**
     * Number of frame callbacks since the last onStartRunningWorkload; subclasses read and
     * increment it in their own per-frame methods.
     */
    protected int                             frameCount        = 0;

    /**
     * When deserializeFpsLogInterval is true, the FPS_LOG_INTERVAL setting must exist or
     * construction fails with IllegalArgumentException; when it is false, the BDP interval is
     * fixed at 0 and the default interval applies.
     */
    public LegacyNativeWorkloadHelper(NativeWorkloadProvider workload, boolean deserializeFpsLogInterval)
    {
        this.workload = workload;
        if (deserializeFpsLogInterval)
        {
            Setting setting = workload.getSetting(SettingType.FPS_LOG_INTERVAL);
            if (setting == null)
            {
                throw new IllegalArgumentException("Missing SettingType.FPS_LOG_INTERVAL");
            }
            bdpFpsLogInterval = setting.getIntValue();
        }
        else
        {
            bdpFpsLogInterval = 0;
        }
    }

    /**
     * Must run before the first frame so that BEGIN_WORKLOAD_WORK and the first-frame sample fire
     * again for a new run.
     */
    public void onStartRunningWorkload()
    {
        frameCount = 0;
    }

    /**
     * The counter is read here and incremented only at the end, so the first call sees 0 and emits
     * nothing, and the second call sees 1.
     */
    public void logFpsNew()
    {
        NativeWrapperInterface wrapper = workload.getNativeWrapper();

        FpsData fpsData = null;
        if (frameCount == 1)
        {
            logger.info("sending event BEGIN_WORKLOAD_WORK");
            workload.onWorkloadEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
        }

        // Frame 0 is never sampled, even though 0 modulo any interval is 0. A positive BDP
        // interval takes precedence over the default one, and samples on that path pass true as
        // the first FpsData argument.
        if (frameCount > 0)
        {
            if (bdpFpsLogInterval > 0)
            {
                if (frameCount % bdpFpsLogInterval == 0)
                {
                    fpsData = getFpsData(true, wrapper.getPlayerTime(), wrapper.getCurrentFps());
                }
            }
            else if (fpsLogInterval > 0)
            {
                if (frameCount % fpsLogInterval == 0)
                {
                    fpsData = getFpsData(false, wrapper.getPlayerTime(), wrapper.getCurrentFps());
                }
            }
        }
        // Frame 1 is also sampled only when there is no BDP interval: with the default 10, events
        // fall on frames 1, 10, 20, and with a BDP interval of 5 they fall on 5, 10, 15.
        if (bdpFpsLogInterval == 0 && frameCount == 1)
        {
            // This was the first frame
            fpsData = getFpsData(false, wrapper.getPlayerTime(), wrapper.getCurrentFps());
        }

        if (fpsData != null)
        {
            logger.debug("logging fps: {}", fpsData.getFps());
            workload.receiveFpsEvent(fpsData);
        }

        frameCount++;
    }

    /**
     * Uses the same sampling as logFpsNew, but the FpsData reaches the workload as a JSON string
     * rather than as an object.
     */
    @Deprecated
    public void logFps()
    {
        NativeWrapperInterface wrapper = workload.getNativeWrapper();

        FpsData fpsData = null;
        if (frameCount == 1)
        {
            logger.info("sending event BEGIN_WORKLOAD_WORK");
            workload.onWorkloadEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
        }

        if (frameCount > 0)
        {
            if (bdpFpsLogInterval > 0)
            {
                if (frameCount % bdpFpsLogInterval == 0)
                {
                    fpsData = getFpsData(true, wrapper.getPlayerTime(), wrapper.getCurrentFps());
                }
            }
            else if (fpsLogInterval > 0)
            {
                if (frameCount % fpsLogInterval == 0)
                {
                    fpsData = getFpsData(false, wrapper.getPlayerTime(), wrapper.getCurrentFps());
                }
            }
        }
        if (bdpFpsLogInterval == 0 && frameCount == 1)
        {
            // This was the first frame
            fpsData = getFpsData(false, wrapper.getPlayerTime(), wrapper.getCurrentFps());
        }

        String jsonMessage = null;
        if (fpsData != null)
        {
            try
            {
                jsonMessage = mapper.writeValueAsString(fpsData);
            }
            catch (JsonProcessingException e)
            {
                logger.error("JSON creation error: {}", e.getMessage());
            }
            logger.debug("logging fps: {}", fpsData.getFps());
            workload.receiveFpsEvent(jsonMessage);
        }

        frameCount++;
    }

    /**
     * The fps value goes through Math2.round10 before it is stored; playerTime is kept as given.
     */
    private FpsData getFpsData(boolean first, float playerTime, float fps)
    {
        logger.trace("getFpsData");
        return new FpsData(first, playerTime, Math2.round10(fps));
    }

    /**
     * The result is created with Status.OK even when the wrapper reports an error message; that
     * message is only logged.
     */
    public WorkloadResult buildWorkloadResult()
    {
        String errorMessage = workload.getNativeWrapper().getErrorMessage();
        if (errorMessage != null)
        {
            logger.warn("workloadresult with error: " + errorMessage);
        }
        WorkloadResult workloadResult = new WorkloadResult(1, Status.OK);

        logger.warn("building workload result");
        try
        {
            String resultXml = workload.getNativeWrapper().getResult();
            logger.info("trying to parse getNativeWrapper().getResult(): " + resultXml);
            // Dispatches to a subclass override when there is one, so NewNativeWorkloadHelper's
            // parser runs here for that class.
            parseWorkloadXml(resultXml, workloadResult);
            logger.info("resultxml from workload parsed successfully");
        }
        catch (Throwable e)
        {
            // Any Throwable from fetching or parsing lands here, including a missing attribute or
            // non-numeric text. Secondary items added before the failure stay in the result, and
            // the primary item is replaced by the average FPS.
            logger.error("FAILED: getNativeWrapper().getResult(): ", e);
            float fps = workload.getNativeWrapper().getAverageFps();
            logger.warn("Reverting to getNativeWrapper().getAverageFps() " + fps);
            logger.info("Creating workload result with fps: {}", fps);

            // Fall back to the average fps reported by the native wrapper
            ResultType resultType = TestDb.getResultTypeByJavaConstantName(workload
                    .getSetting(SettingType.FPS_RESULT_TYPE).getStringValue());
            // The result type comes from the FPS_RESULT_TYPE setting and is looked up by Java
            // constant name, not by the camel-case name used for XML results; a missing setting
            // throws here, outside the try.
            workloadResult.setPrimaryResultItem(new TypedWorkloadResultItem(resultType, fps));
        }
        return workloadResult;
    }

    /**
     * The primary item is set only when exactly one primary_result element exists; with none or
     * several, it is left as created. Every secondary_result element is added in document order.
     */
    protected void parseWorkloadXml(String resultXml, WorkloadResult workloadResult)
    {
        Document doc = XmlUtil.stringToDocument(resultXml);

        //******************* primary result *******************
        NodeList primaryList = doc.getElementsByTagName("primary_result");
        if (primaryList != null && primaryList.getLength() == 1)
        {
            Node primaryResultNode = primaryList.item(0);
            WorkloadResultItem workloadResultItem = parseLegacyResultType(primaryResultNode);
            workloadResult.setPrimaryResultItem(workloadResultItem);
            logger.info("set primary_result with fps {}", workloadResultItem.getValue());
        }

        //******************* secondary results *******************
        NodeList secondaryList = doc.getElementsByTagName("secondary_result");

        if (secondaryList != null && secondaryList.getLength() > 0)
        {
            for (int i = 0; i < secondaryList.getLength(); i++)
            {
                WorkloadResultItem secondaryWorkloadResultItem = parseLegacyResultType(secondaryList.item(i));
                workloadResult.addSecondaryResultItem(secondaryWorkloadResultItem);
                logger.info("added secondary_result with fps {}", secondaryWorkloadResultItem.getValue());
            }
        }
    }

    /**
     * Reads the element text as a double and the required result_type attribute; a missing
     * attribute or non-numeric text throws and propagates to buildWorkloadResult.
     */
    private WorkloadResultItem parseLegacyResultType(Node primaryOrSecondaryXmlNode)
    {
        String value = primaryOrSecondaryXmlNode.getTextContent();
        double fps = Double.parseDouble(value);

        String resultTypeName = primaryOrSecondaryXmlNode.getAttributes().getNamedItem("result_type").getTextContent();
        ResultType resultType = TestDb.getResultTypeByCamelCaseName(fixLegacyResultNames(resultTypeName));
        return new TypedWorkloadResultItem(resultType, fps);
    }

    /**
     * A name ending with the PERFORMANCE short name loses exactly one trailing character, whatever
     * that short name's length. Otherwise, a name ending with the CUSTOM short name gets ustom
     * appended. The FarandoleOpenGlEs3 rename then applies to every name.
     */
    private String fixLegacyResultNames(String camelCaseResultName)
    {
        String resultTypeName = camelCaseResultName;
        // Fix the legacy result type names.
        if (camelCaseResultName.endsWith(Preset.PERFORMANCE.getShortName()))
        {
            resultTypeName = resultTypeName.substring(0, resultTypeName.length() - 1);
        }
        else if (resultTypeName.endsWith(Preset.CUSTOM.getShortName()))
        {
            resultTypeName = resultTypeName + "ustom";
        }

        resultTypeName = resultTypeName.replace("FarandoleOpenGlEs3", "FarandoleOpenGlEs30");

        return resultTypeName;
    }
}
