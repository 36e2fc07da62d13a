/*
 * Parses the newer native result XML, which adds timestamped FPS samples and named events to the
 * primary and secondary results, and feeds them to the workload as monitoring series and result
 * items. parseWorkloadXml, reached through the inherited buildWorkloadResult, first collects
 * monitoring_data samples and event elements and stores the FPS samples as a series. It then turns
 * primary_result and secondary_result elements into items. Timestamps may be offsets from the
 * workload start or absolute values, and they are normalised to absolute milliseconds using
 * workload.getStartTimeMs(). The per-frame hooks only signal BEGIN_WORKLOAD_WORK and send no FPS
 * events.
 */
package com.nornetec.booga.workload.helper;

import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadResultItem;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.GpuSeriesKey;
import com.nornetec.arielle.util.DTimeUnit;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.booga.workload.NativeWorkloadProvider;
import com.nornetec.flamenco.controller.benchmark.BmRunStateController;
import com.nornetec.flamenco.model.monitoring.RawMonitoringSeries;
import com.nornetec.flamenco.model.result.NativeWorkloadResultData;
import com.nornetec.flamenco.model.result.NativeWorkloadResultMonitoringData;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/***
 * New way of parsing the workload result xml, including monitoring data and events.
 * 
 */
public class NewNativeWorkloadHelper extends LegacyNativeWorkloadHelper
{
    private final static Logger logger = LoggerFactory.getLogger(NewNativeWorkloadHelper.class);

    /**
     * Passes false, so the FPS_LOG_INTERVAL setting is never read and the inherited BDP interval
     * is 0.
     */
    public NewNativeWorkloadHelper(NativeWorkloadProvider workload)
    {
        super(workload, false);
    }

    /**
     * Unlike the parent, the event fires on the very first call, while the counter is still 0, and
     * no FpsData is produced.
     */
    @Override
    public void logFps()
    {
        if (frameCount == 0)
        {
            logger.info("sending event BEGIN_WORKLOAD_WORK");
            workload.onWorkloadEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
        }
        frameCount++;
    }

    /**
     * Behaves exactly like logFps here; both entry points only count frames.
     */
    @Override
    public void logFpsNew()
    {
        if (frameCount == 0)
        {
            logger.info("sending event BEGIN_WORKLOAD_WORK");
            workload.onWorkloadEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
        }
        frameCount++;
    }

    /**
     * Monitoring data is parsed before the results because a multi-loop primary result is placed
     * in time by the loop-end events found there.
     */
    @Override
    public void parseWorkloadXml(String resultXml, WorkloadResult workloadResult)
    {
        logger.debug("result xml: \n" + resultXml);
        Document doc = XmlUtil.stringToDocument(resultXml);

        NativeWorkloadResultMonitoringData monitoringData = parseMonitoringDataAndEvents(doc);

        // add the fps monitoring data to the workload
        addMonitoringDataToWorkload(monitoringData);

        NativeWorkloadResultData primaryResult = parseResults(doc.getElementsByTagName("primary_result"));

        handlePrimaryResults(primaryResult, monitoringData, workloadResult);

        NativeWorkloadResultData secondaryResults = parseResults(doc.getElementsByTagName("secondary_result"));
        handleSecondaryResults(secondaryResults, workloadResult);
    }

    /**
     * Exactly one primary result becomes the primary item. With several results, one per loop, no
     * primary item is set here; each loop becomes a point of a FRAMES_PER_SECOND_AVG_PER_LOOP raw
     * series instead. With none, nothing happens.
     */
    private void handlePrimaryResults(NativeWorkloadResultData primaryResult,
            NativeWorkloadResultMonitoringData monitoringData, WorkloadResult workloadResult)
    {
        if (primaryResult.getResults().size() == 1)
        {
            NativeWorkloadResultData.Result resultItem = (NativeWorkloadResultData.Result) primaryResult.getResults().get(0);

            WorkloadResultItem workloadResultItem = new TypedWorkloadResultItem(
                    TestDb.findResultTypeByCamelCaseName(resultItem.resultType), resultItem.resultValue.doubleValue());
            workloadResult.setPrimaryResultItem(workloadResultItem);
        }
        else if (primaryResult.getResults().size() > 1)
        {
            // one point per loop: time of the loop's end event and the loop's result
            List seriesData = new ArrayList<>();
            for (NativeWorkloadResultData.Result resultItem : primaryResult.getResults())
            {
                // Holds the time of the WorkloadTestEnded event for this loop; it stays -1 when no
                // such event exists, and the result is then left out of the series.
                Double loopStartRelativeSecs = -1d;
                for (NativeWorkloadResultMonitoringData.Event event : monitoringData.getEvents())
                {
                    if (event.name.equals("WorkloadTestEnded"))
                    {
                        if (event.loop == resultItem.loop)
                        {
                            // The first match in sorted event order is used, and its time is
                            // measured from workload.getStartTimeMs() in seconds, so an end event
                            // 30000 ms after the start gives a point at 30.0.
                            loopStartRelativeSecs = event.getRelativeTimestamp(workload.getStartTimeMs(),
                                    DTimeUnit.SECONDS);
                            break;
                        }
                    }
                }
                if (loopStartRelativeSecs >= 0)
                {
                    seriesData.add(PairP.create(loopStartRelativeSecs, resultItem.resultValue));
                }
            }

            SamplingInfo samplingInfo = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
            GpuSeriesKey key = new GpuSeriesKey(samplingInfo, DataSourceType.BENCHMARK,
                    VariableType.FRAMES_PER_SECOND_AVG_PER_LOOP, "memory");
            RawMonitoringSeries block = new RawMonitoringSeries<>(UnitType.SECONDS,
                    UnitType.FRAMES_PER_SECOND, seriesData);
            workload.addOrUpdateRawSeries(key, block);
        }
    }

    /**
     * Every parsed secondary result is added, in the order parseResults sorted them; names are
     * looked up as they stand, without the legacy renaming.
     */
    private void handleSecondaryResults(NativeWorkloadResultData secondaryResults, WorkloadResult workloadResult)
    {
        for (NativeWorkloadResultData.Result resultItem : secondaryResults.getResults())
        {
            WorkloadResultItem workloadResultItem = new TypedWorkloadResultItem(
                    TestDb.findResultTypeByCamelCaseName(resultItem.resultType), resultItem.resultValue.doubleValue());
            workloadResult.addSecondaryResultItem(workloadResultItem);
        }
    }

    /**
     * Samples from all monitoring_data elements are merged into one list before sorting, so
     * samples of different loops interleave according to the Sample ordering. Events without a t
     * attribute are dropped, and the rest are sorted by their own ordering.
     */
    public NativeWorkloadResultMonitoringData parseMonitoringDataAndEvents(Document doc)
    {
        NativeWorkloadResultMonitoringData monitoringData = new NativeWorkloadResultMonitoringData();

        NodeList monitoringDataList = doc.getElementsByTagName("monitoring_data");
        if (monitoringDataList != null)
        {
            int numNodes = monitoringDataList.getLength();
            logger.debug("Found {} nodes with monitoring data points", numNodes);
            for (int i = 0; i < numNodes; i++)
            {
                Node node = monitoringDataList.item(i);
                List<NativeWorkloadResultMonitoringData.Sample> samples = parseMonitoringSamples(node);
                monitoringData.getSamples().addAll(samples);
            }
            Collections.sort(monitoringData.getSamples());
        }

        NodeList events = doc.getElementsByTagName("event");
        if (events != null)
        {
            for (int i = 0; i < events.getLength(); i++)
            {
                Node node = events.item(i);
                NativeWorkloadResultMonitoringData.Event event = parseEventNode(node);
                if (event != null)
                {
                    monitoringData.getEvents().add(event);
                }
            }
            Collections.sort(monitoringData.getEvents());
        }

        return monitoringData;
    }

    /**
     * Adds or replaces the FPS series under a FRAMES_PER_SECOND key, passing times in seconds
     * relative to the workload start and FPS values as parallel string lists.
     */
    public void addMonitoringDataToWorkload(NativeWorkloadResultMonitoringData monitoringData)
    {
        SamplingInfo samplingInfo = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
        GpuSeriesKey key = new GpuSeriesKey(samplingInfo, DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND,
                "memory");
        List<Double> relativeStamps = monitoringData.getRelativeTimes(workload.getStartTimeMs(), DTimeUnit.SECONDS);

        workload.addOrUpdateSeries(key, JavaUtil.toStringList(relativeStamps),
                JavaUtil.toStringList(monitoringData.getFpsSamples()));
    }

    /**
     * Builds the same FPS series as addMonitoringDataToWorkload, but as (time, fps) pairs in a raw
     * series. Pairs are formed by index and stop at the end of the shorter list, so 5 times and 4
     * FPS values give 4 pairs.
     */
    public void addRawMonitoringDataToWorkload(NativeWorkloadResultMonitoringData monitoringData)
    {
        SamplingInfo samplingInfo = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
        GpuSeriesKey key = new GpuSeriesKey(samplingInfo, DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND,
                "memory");
        List<Double> relativeStamps = monitoringData.getRelativeTimes(workload.getStartTimeMs(), DTimeUnit.SECONDS);

        List<Double> fpsList = monitoringData.getFpsSamples();
        List realSeries = new ArrayList<>();
        for (int i = 0; i < relativeStamps.size(); i++)
        {
            Double time = relativeStamps.get(i);
            if (i < fpsList.size())
            {
                Double fps = fpsList.get(i);
                realSeries.add(PairP.create(time, fps));
            }
        }
        RawMonitoringSeries block = new RawMonitoringSeries<>(UnitType.SECONDS,
                UnitType.FRAMES_PER_SECOND, realSeries);
        workload.addOrUpdateRawSeries(key, block);
    }

    /**
     * An event needs a t attribute. Its loop comes from the optional loop attribute and falls back
     * to 0 when that is missing or not an integer. The element text becomes the event name, which
     * handlePrimaryResults compares with WorkloadTestEnded.
     */
    private NativeWorkloadResultMonitoringData.Event parseEventNode(Node eventNode)
    {
        if (eventNode.getAttributes() != null)
        {
            Node timestampAttribute = eventNode.getAttributes().getNamedItem("t");
            if (timestampAttribute == null)
                return null;
            // An unparseable t does not drop the event; parseAbsoluteTimestamp then yields 0.
            long timestamp = parseAbsoluteTimestamp(timestampAttribute.getTextContent());

            Node loopAttribute = eventNode.getAttributes().getNamedItem("loop");
            int loop = 0;
            try
            {
                loop = loopAttribute != null ? Integer.parseInt(loopAttribute.getTextContent()) : 0;
            }
            catch (NumberFormatException | DOMException nfe)
            {
                logger.error("Error during parsing of event loop", nfe);
            }
            String eventType = eventNode.getTextContent();
            return new NativeWorkloadResultMonitoringData.Event(eventType, timestamp, loop);
        }
        return null;
    }

    /**
     * Every child node is tried as a sample, and children that yield none, such as whitespace text
     * between elements, are skipped. Each sample takes the loop attribute of its monitoring_data
     * element, or 0 if there is none.
     */
    private List<NativeWorkloadResultMonitoringData.Sample> parseMonitoringSamples(Node node)
    {
        List<NativeWorkloadResultMonitoringData.Sample> list = new ArrayList<>();
        int loop = parseLoopAttribute(node);
        NodeList children = node.getChildNodes();
        if (children != null)
        {
            for (int i = 0; i < children.getLength(); i++)
            {
                Node child = children.item(i);
                NativeWorkloadResultMonitoringData.Sample sample = parseSample(child, loop);
                if (sample != null)
                {
                    list.add(sample);
                }
            }
        }
        return list;
    }

    /**
     * Reads the ms child as the timestamp and the fps or fps_measurements child as the value; if
     * either appears more than once, the last one wins. A sample is kept only when the timestamp
     * is positive and an FPS value parsed, so a timestamp that failed and became 0 discards the
     * sample.
     */
    private NativeWorkloadResultMonitoringData.Sample parseSample(Node node, int loop)
    {
        long stamp = 0l;
        Double fps = null;
        if (node != null)
        {
            NodeList children = node.getChildNodes();
            for (int j = 0; j < children.getLength(); j++)
            {
                Node n = children.item(j);
                if (n == null)
                {
                    continue;
                }
                //Find out what the node is and process accordingly
                if (n.getNodeName().equals("ms"))
                {
                    try
                    {
                        stamp = parseAbsoluteTimestamp(n.getTextContent());
                    }
                    catch (NumberFormatException | DOMException nfe)
                    {
                        logger.error("Error during parsing of timestamp", nfe);
                        stamp = 0l;
                    }
                }
                else if (n.getNodeName().equals("fps") || n.getNodeName().equals("fps_measurements"))
                {
                    try
                    {
                        fps = Double.parseDouble(n.getTextContent());
                    }
                    catch (NumberFormatException | DOMException nfe)
                    {
                        logger.error("Error during parsing of fps", nfe);
                        fps = null;
                    }
                }
            }
        }
        if (stamp > 0 && fps != null)
        {
            NativeWorkloadResultMonitoringData.Sample sample = new NativeWorkloadResultMonitoringData.Sample(loop,
                    stamp, fps, null);
            return sample;
        }
        return null;
    }

    /**
     * Plain integer text up to 100000000000 is an offset in milliseconds from
     * workload.getStartTimeMs(), so 2500 becomes start plus 2500; larger integers are returned
     * unchanged as absolute milliseconds. Other text is normalised by fixTimestampToUTC and parsed
     * with BmRunStateController.DATE_FORMATTER, and the same threshold decides whether the start
     * time is added. If that parse fails, the result is 0.
     */
    private long parseAbsoluteTimestamp(String tsText)
    {
        long ts = 0l;
        try
        {
            //This value should be relative to workload start
            long relativeStamp = Long.parseLong(tsText);

            //- but larger values are already absolute utc ms
            if (relativeStamp > 100000000000l)
            {
                return relativeStamp;
            }
            ts = workload.getStartTimeMs() + relativeStamp;
        }
        catch (NumberFormatException nfe)
        {
            //turn the timestamp into a java date parseable utc ms format
            try
            {
                String formattedDate = fixTimestampToUTC(tsText);
                logger.debug("Fixed timestamp {} into {} ", tsText, formattedDate);
                Date smapleDate = BmRunStateController.DATE_FORMATTER.parse(formattedDate);
                ts = smapleDate.getTime();
                if (ts > 100000000000l)
                {
                    //already utc ms
                    return ts;
                }
                ts += workload.getStartTimeMs();
            }
            catch (ParseException e)
            {
                logger.error("Error parsing formatted timestamp string", e);
            }
        }
        return ts;
    }

    /**
     * Keeps everything before the first dot and takes the fraction after it up to the first plus,
     * comma or minus, cut to at most three digits; 000 is used when there is no dot. Any offset
     * written in the input is discarded and replaced by the last six characters of the current
     * time rendered with DATE_FORMATTER, so the local offset at call time applies. For example,
     * X.123456+02:00 becomes X.123 followed by that local offset.
     */
    public String fixTimestampToUTC(String tsText)
    {
        //Change the timestamp to the format expected by java, so that it can be parsed by the following steps
        //ms part of formatted date must have three digits, even if zero
        String[] parts = tsText.split("\\.");
        String ms = "000";
        if (parts.length > 1)
        {
            ms = parts[1].split("[+,-]")[0];
            //limit to 3 digits of milliseconds
            if (ms.length() > 3)
            {
                ms = ms.substring(0, 3);
            }
        }
        String javaDate = BmRunStateController.DATE_FORMATTER.format(new Date());
        // use the local time zone offset of the current date
        String timezoneOffsetStr = javaDate.substring(javaDate.length() - 6, javaDate.length());
        String formattedDate = parts[0] + "." + ms + timezoneOffsetStr;
        return formattedDate;
    }

    /**
     * Returns the integer loop attribute, or 0 when the node has no attributes, no loop attribute
     * or an unparseable value.
     */
    private int parseLoopAttribute(Node node)
    {
        if (node.getAttributes() != null)
        {
            Node n = node.getAttributes().getNamedItem("loop");
            if (n != null)
            {
                try
                {
                    int loop = Integer.parseInt(n.getTextContent());
                    return loop;
                }
                catch (NumberFormatException | DOMException nfe)
                {
                    logger.error("Error during loop attribute parsing", nfe);
                }
            }
        }
        return 0;
    }

    /**
     * Builds one Result per element, with loop defaulting to 0. The unit and result_type
     * attributes must be present: a missing one throws and sends the whole parse into the fallback
     * in buildWorkloadResult. Elements whose text is not a number are left out, and the list is
     * sorted by the Result ordering, which fixes the order of the per-loop series points.
     */
    private NativeWorkloadResultData parseResults(NodeList list)
    {
        NativeWorkloadResultData results = new NativeWorkloadResultData();
        for (int i = 0; i < list.getLength(); i++)
        {
            Node resultNode = list.item(i);
            int loop = 0;
            Double resultValue = null;
            String unit = null;
            String resultType = null;
            NamedNodeMap attributes = resultNode.getAttributes();
            Node loopAttribute = null;
            if (attributes != null)
            {
                loopAttribute = resultNode.getAttributes().getNamedItem("loop");
                try
                {
                    loop = loopAttribute != null ? Integer.parseInt(loopAttribute.getTextContent()) : 0;
                }
                catch (NumberFormatException | DOMException nfe)
                {
                    logger.warn("Error during parsing loop in resultXml - it's ok if it was a single run", nfe);
                }
                unit = resultNode.getAttributes().getNamedItem("unit").getTextContent();
                resultType = resultNode.getAttributes().getNamedItem("result_type").getTextContent();
            }

            try
            {
                resultValue = Double.parseDouble(resultNode.getTextContent());
            }
            catch (NumberFormatException | DOMException nfe)
            {
                logger.error("Error during parsing average resultValue in resultXml", nfe);
            }

            if (resultType != null && resultValue != null)
            {
                NativeWorkloadResultData.Result result = new NativeWorkloadResultData.Result(loop, unit, resultType, resultValue);
                results.getResults().add(result);
            }
        }
        Collections.sort(results.getResults());
        return results;
    }
}
