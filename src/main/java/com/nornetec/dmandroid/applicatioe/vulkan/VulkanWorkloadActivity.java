/*
 * Runs one Vulkan workload and reports its result. onCreate reads a settings XML and a native
 * activity class from the launching intent or from saved state, then starts a monitoring service
 * that writes to a CSV file. The first onResume records a begin event and launches that native
 * activity for a result. onActivityResult parses the returned XML into a WorkloadResult and adds
 * FPS and draw-call series to the monitoring service. It then hands the packed result back to the
 * caller and finishes. The fields started, startTime and startTimeFixed survive recreation through
 * the instance Bundle, so a recreated activity waits for the pending result instead of launching
 * the workload again.
 */
package com.nornetec.dmandroid.applicatioe.vulkan;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.impl.CustomWorkloadResultItem;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.DrawCallsSeriesKey;
import com.nornetec.arielle.monitoring.Event;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.GpuSeriesKey;
import com.nornetec.arielle.serialization.ResultSerializer;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.util.DTimeUnit;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.benchmark.SystemInfoPoller;
import com.nornetec.flamenco.controller.system.IWorkloadEventService;
import com.nornetec.flamenco.controller.system.MonitoringDataService;
import com.nornetec.flamenco.model.result.NativeWorkloadResultMonitoringData;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.XmlUtilFlamenco;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VulkanWorkloadActivity extends Activity {

	private static final Logger logger = LoggerFactory.getLogger(VulkanWorkloadActivity.class);

	/**
	 * Filled in onCreate from the deserialized settings XML. Read by the name lookups and
	 * serialized again for the native activity.
	 */
	private List<ConcreteSetting> settings = new ArrayList<>();
	/**
	 * Assigned in startMonitoringService at the end of onCreate. onEvent, onActivityResult and
	 * stopMonitoringService all depend on it being set.
	 */
	protected IWorkloadEventService workloadEventService = null;

	private ResultSerializer serializer;
	private String settingsXml = null;
    private boolean started = false;
    /**
     * Ensures the begin event's sample time is corrected at most once, even across recreation.
     */
    private boolean startTimeFixed = false;
    /**
     * True when onCreate received a saved Bundle. onResume then only resumes polling and does not
     * relaunch the workload.
     */
    private boolean stateRestored = false;
    /**
     * Milliseconds since the epoch. It is the base for every relative time and for the start_time
     * result item.
     */
    private long startTime;
    private Class<?> nativeActivityClass;

	/**
	 * These keys are shared by onSaveInstanceState and onCreate; both must use the same strings or
	 * restoration loses state.
	 */
	private static final String KEY_SETTINGS_STRING = "ApiOverheadVulkanActivity.KEY_SETTINGS_STRING";
    private static final String KEY_STARTED = "ApiOverheadVulkanActivity.KEY_STARTED";
    private static final String KEY_START_TIME_FIXED = "ApiOverheadVulkanActivity.KEY_START_TIME_FIXED";
    private static final String KEY_START_TIME = "ApiOverheadVulkanActivity.KEY_START_TIME";
    private static final String KEY_NATIVE_ACTIVITY_CLASS = "ApiOverheadVulkanActivity.KEY_NATIVE_ACTIVITY_CLASS";

	private SystemInfoPoller systemInfoPoller;

	private String workloadName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.info("call to VulkanWorkloadActivity.onCreate");

		BaseApplication application = (BaseApplication)getApplication();
		application.ensureApplicationInit();

		// The same bit set is passed as value and mask, so only these four flags are turned on and
		// all other window flags keep their state.
		final int[] windowFlags = getWindowFlags();
		getWindow().setFlags(windowFlags[0], windowFlags[1]);

        // API 27 added setShowWhenLocked as the method form of FLAG_SHOW_WHEN_LOCKED; older
        // versions rely on the window flag alone.
        if (Build.VERSION.SDK_INT >= 27) {
        	setShowWhenLocked(true);
        }

		super.onCreate(savedInstanceState);

        // A fresh launch reads intent extras, while recreation reads the Bundle written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
        	settingsXml = getIntent().getStringExtra("com.nornetec.android.SettingsXml");
			nativeActivityClass = (Class<?>) getIntent().getSerializableExtra("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS");
            stateRestored = false;
        } else {
        	settingsXml = savedInstanceState.getString(KEY_SETTINGS_STRING);
            started = savedInstanceState.getBoolean(KEY_STARTED);
            startTimeFixed = savedInstanceState.getBoolean(KEY_START_TIME_FIXED);
            startTime = savedInstanceState.getLong(KEY_START_TIME);
			nativeActivityClass = (Class<?>) savedInstanceState.getSerializable(KEY_NATIVE_ACTIVITY_CLASS);
			stateRestored = true;
        }

		// A missing settings string is only logged; the following steps still run with it.
		if (settingsXml == null) {
			logger.error("Not settings received!");
		} else {
			logger.info("Settings received: {}", settingsXml);
		}

		// The order matters: the monitoring file name reads the settings, so
		// startMonitoringService must follow deserialization. A missing workload name or native
		// class throws here and aborts onCreate.
		validateNativeActivity();
		settings = getSerializer().deserializeSettingsXml(settingsXml);
		workloadName = getWorkloadNameFromSettings(settings);

		startMonitoringService(getMonitoringDataFileName());
	}

	/**
	 * Returns the pair {flags, mask} for Window.setFlags.
	 */
	private int[] getWindowFlags() {
		return new int[]{
			LayoutParams.FLAG_DISMISS_KEYGUARD |
				LayoutParams.FLAG_TURN_SCREEN_ON |
				LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				LayoutParams.FLAG_KEEP_SCREEN_ON,

			LayoutParams.FLAG_DISMISS_KEYGUARD |
				LayoutParams.FLAG_TURN_SCREEN_ON |
				LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				LayoutParams.FLAG_KEEP_SCREEN_ON
		};
	}

	/**
	 * The class must be a NativeActivity subclass, because startRunningWorkload launches it
	 * directly.
	 */
	private void validateNativeActivity () {
		if (nativeActivityClass == null) {
			throw new IllegalArgumentException("Missing vulkan native Activity");
		}

		if (!NativeActivity.class.isAssignableFrom(nativeActivityClass)) {
			throw new IllegalArgumentException("Vulkan native activity doesn't extend android.app.Activity");
		}
	}

	/**
	 * The first WORKLOAD_NAME setting wins; with none, IllegalArgumentException is thrown.
	 */
	private String getWorkloadNameFromSettings(List<ConcreteSetting> settings) {
		for (ConcreteSetting setting : settings) {
			if (setting.getType().equals(SettingType.WORKLOAD_NAME)) {
				return setting.getStringValue();
			}
		}

		throw new IllegalArgumentException("Missing workload name");
	}

	/**
	 * Created lazily and reused for both deserializing and serializing settings.
	 */
	public ResultSerializer getSerializer() {
		if (serializer == null) {
			serializer = new JavaxDomResultXmlSerializerImpl();
		}
		return this.serializer;
	}

	@Override
	protected void onResume() {
		logger.info("call to VulkanWorkloadActivity.onResume");
		super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");

        // After recreation the workload was already launched by the previous instance, so only
        // polling resumes and the result still arrives through onActivityResult. Later resumes,
        // such as on return from the native activity, find started true and do nothing.
        if (stateRestored) {
        	systemInfoPoller.resume();
		} else if (!started) {
            started = true;
            startTime = new Date().getTime();

			logger.info("sending event BEGIN_WORKLOAD_WORK");
            // The begin event is recorded before polling resumes and before launch, so it precedes
            // every sample.
            onEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
            systemInfoPoller.resume();

            startRunningWorkload();
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		logger.info("call to onSaveInstanceState()");

		// The settings list and stateRestored are not saved; onCreate rebuilds the list from
		// settingsXml and derives the flag from the Bundle's presence.
		outState.putBoolean(KEY_STARTED, started);
        outState.putBoolean(KEY_START_TIME_FIXED, startTimeFixed);
        outState.putLong(KEY_START_TIME, startTime);
        outState.putString(KEY_SETTINGS_STRING, settingsXml);
        outState.putSerializable(KEY_NATIVE_ACTIVITY_CLASS, nativeActivityClass);
    }

	@Override
	protected void onPause() {
		logger.info("call to VulkanWorkloadActivity.onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		logger.info("call to VulkanWorkloadActivity.onStop");
		super.onStop();
	}

	@Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // user is leaving this app - home - recents
    }

	@Override
	protected void onDestroy() {
		// The poller may be null if onCreate threw before startMonitoringService.
		if (systemInfoPoller != null) {
			systemInfoPoller.pause();
		}
		started = false;

        logger.info("call to VulkanWorkloadActivity.onDestroy");
        super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult requestCode {}, resultCode {}, data {}", new Object[]{requestCode, resultCode, data});

		// 1066 matches the request code used in startRunningWorkload; results for any other code
		// are ignored.
		if (requestCode == 1066) {
			WorkloadResult result;
			NativeWorkloadResultMonitoringData nativeResult = null;

			// OK parses the returned XML. CANCELED leaves nativeResult null, so no series are
			// added. Any other code yields ERROR_DLC_CORRUPTED, and parseWorkloadXml(null) skips
			// DOM parsing but still asks XmlUtilFlamenco for monitoring data.
			if (resultCode == RESULT_OK) {
				String xmlResult = data.getStringExtra("result");
				result = new WorkloadResult(1, Status.OK);
				nativeResult = parseWorkloadXml(xmlResult, result);
				logger.info("Result from workload: " + xmlResult);
			} else if (resultCode == RESULT_CANCELED) {
                result = new WorkloadResult(0, Status.CANCEL);
                logger.info("Result from workload: benchmark was cancelled");
            } else {
                result = new WorkloadResult(0, Status.ERROR_DLC_CORRUPTED);
                nativeResult = parseWorkloadXml(null, result);
                logger.info("Result from workload: could not run");
            }

			logger.info("sending event END_WORKLOAD_WORK");
			onEvent(BenchmarkEventType.END_WORKLOAD_WORK);
			systemInfoPoller.pause();

			if (nativeResult != null) {
				// Uses the first event named WorkloadTestStarted, converted to seconds relative to
				// startTime, to replace the sample time recorded for BEGIN_WORKLOAD_WORK for this
				// workload.
				if (!startTimeFixed) {
					startTimeFixed = true;

					DTimeUnit desiredTimeUnit = DTimeUnit.SECONDS;
					String eventName = BenchmarkEventType.BEGIN_WORKLOAD_WORK.getName();
					for (NativeWorkloadResultMonitoringData.Event event : nativeResult.getEvents()) {
						if (event.name.equals("WorkloadTestStarted")) {
							double newSampleTime = event.getRelativeTimestamp(startTime, desiredTimeUnit);
							workloadEventService.fixSampleTime(eventName, workloadName, newSampleTime);
							break;
						}
					}
				}

				// These relative times are the shared time axis for both series. A series is added
				// only when times exist and the matching samples are present.
				List<String> relativeTimes = JavaUtil.toStringList(nativeResult.getRelativeTimes(startTime, DTimeUnit.SECONDS));
				SamplingInfo samplingInfo = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);

				GpuSeriesKey fpsKey = new GpuSeriesKey(samplingInfo,
						DataSourceType.BENCHMARK,
						VariableType.FRAMES_PER_SECOND,
						"memory");

				DrawCallsSeriesKey drawCallsKey = new DrawCallsSeriesKey();

				if (relativeTimes.size() > 0 && nativeResult.hasFpsSamples()) {
					workloadEventService.addSeries(fpsKey, relativeTimes, JavaUtil.toStringList(nativeResult.getFpsSamples()));
				}

				if (relativeTimes.size() > 0 && nativeResult.hasDrawCallsSamples()) {
					workloadEventService.addSeries(drawCallsKey, relativeTimes, JavaUtil.toStringList(nativeResult.getDrawCallsSamples()));
				}
			}

			// Polling stops and buffered data is flushed before the result is built.
			stopMonitoringService();

			Intent intent = new Intent();

			// The caller always receives RESULT_OK; the real outcome (OK, CANCEL or error) is
			// carried in the serialized result's status.
			storeWorkloadSetXml(intent, result);
			setResult(RESULT_OK, intent);

			logger.info("ApiOverheadVulkan activity finishing...");
			finish();
		}
	}


	/**
	 * Adds start_time and end_time secondary items in seconds since the epoch, taken from
	 * startTime and the current wall-clock time in nanoseconds / 1e9;
	 * for example 2500000000 ns gives 2.5 s.
	 */
	protected void storeWorkloadSetXml(Intent intent, WorkloadResult result) {
		logger.info("call to VulkanWorkloadActivity.storeWorkloadSetXml");

		// Milliseconds times 1,000,000 give nanoseconds; dividing by 1e9 gives seconds. For
		// example, 2500 ms becomes 2,500,000,000 ns and then 2.5 s. The end time is the moment
		// this method runs.
		long startNanosecondsSinceEpoch = startTime * 1000000L;
		long endNanosecondsSinceEpoch = System.currentTimeMillis() * 1000000L;

		Double start_time_in_seconds = startNanosecondsSinceEpoch / 1000000000.0;
		CustomWorkloadResultItem item = new CustomWorkloadResultItem("start_time", "s", start_time_in_seconds);
		result.addSecondaryResultItem(item);

		Double end_time_in_seconds = endNanosecondsSinceEpoch / 1000000000.0;
		item = new CustomWorkloadResultItem("end_time", "s", end_time_in_seconds);
		result.addSecondaryResultItem(item);

		String xml = new JavaxDomResultXmlSerializerImpl().serializeWorkloadResult(result);

		// If packing throws, the extra is omitted and the intent is returned without result XML.
		try {
			byte[] packedXml = XmlUtil.pack(xml);
			logger.info("packed xml size: {} bytes", packedXml.length);
			intent.putExtra("com.nornetec.android.WorkloadResultXml", packedXml);
		} catch (RuntimeException e) {
			logger.error("failed to deflate result", e);
		}

	}

	@Override
	public void finish() {
		logger.info("call to VulkanWorkloadActivity.finish");
		super.finish();
	}

	/**
	 * Fills outputMainResult in place. It returns the monitoring data from XmlUtilFlamenco whether
	 * or not the XML was null.
	 */
	private NativeWorkloadResultMonitoringData parseWorkloadXml(String xml, WorkloadResult outputMainResult) {
		if (xml == null) {
			logger.error("Result XML from workload is null");
		} else {
			Document doc = XmlUtil.stringToDocument(xml);
			NodeList nodes = doc.getElementsByTagName("primary_result");
			// A primary item is set only when exactly one primary_result element exists. With zero
			// or several, the result keeps no primary item from here.
			if(nodes != null && nodes.getLength() == 1)
			{
				for(int i=0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					// Each element must hold numeric text and a result_type attribute; parseDouble
					// throws on non-numeric text.
					double val = Double.parseDouble(node.getTextContent());
					String resultTypeText = node.getAttributes().getNamedItem("result_type").getTextContent();
					// The result_type text is normalized before the camel-case lookup. A
					// PERFORMANCE short-name suffix loses exactly one trailing character, and a
					// CUSTOM short-name suffix gets "ustom" appended.
					if(resultTypeText.endsWith(Preset.PERFORMANCE.getShortName()))
						resultTypeText = resultTypeText.substring(0, resultTypeText.length() - 1);
					else if(resultTypeText.endsWith(Preset.CUSTOM.getShortName()))
						resultTypeText += "ustom";
					ResultType resultType = TestDb.getResultTypeByCamelCaseName(resultTypeText);
					TypedWorkloadResultItem primaryResult = new TypedWorkloadResultItem(resultType, val);
					outputMainResult.setPrimaryResultItem(primaryResult);
					logger.info("set primaryresult with fps " + val);
				}
			}

			// Every secondary_result element is added, using the same suffix normalization as the
			// primary.
			nodes = doc.getElementsByTagName("secondary_result");
			if(nodes != null && nodes.getLength() > 0)
			{
				for(int i=0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					double val = Double.parseDouble(node.getTextContent());
					String resultTypeText = node.getAttributes().getNamedItem("result_type").getTextContent();
					if(resultTypeText.endsWith(Preset.PERFORMANCE.getShortName()))
						resultTypeText = resultTypeText.substring(0, resultTypeText.length() - 1);
					else if(resultTypeText.endsWith(Preset.CUSTOM.getShortName()))
						resultTypeText += "ustom";
					ResultType resultType = TestDb.getResultTypeByCamelCaseName(resultTypeText);
					TypedWorkloadResultItem primaryResult = new TypedWorkloadResultItem(resultType, val);
					outputMainResult.addSecondaryResultItem(primaryResult);
					logger.info("added secondaryresult with fps " + val);
				}
			}
		}
		return XmlUtilFlamenco.parseVulkanWorkloadXml(xml);
	}

	/**
	 * startTime is reset just before launch, so relative times count from the launch itself rather
	 * than from onResume. The native activity receives the settings serialized again under the
	 * "settings" extra.
	 */
	public void startRunningWorkload() {
		startTime = (new Date()).getTime();
		Intent runVulkanNativeActivityIntent = new Intent(this, nativeActivityClass);
		String settingsString = getSerializer().serializeSettings(settings);
		runVulkanNativeActivityIntent.putExtra("settings", settingsString);
		startActivityForResult(runVulkanNativeActivityIntent, 1066);
	}

	private void startMonitoringService(String monitoringFileName) {
		logger.info("Starting monitoring service");

		File workloadEventsFile = new File(monitoringFileName);

		// The service writes to the given file; the poller feeds it at the default polling delay.
		workloadEventService = new MonitoringDataService(VulkanWorkloadActivity.this, workloadEventsFile, null, null);
		workloadEventService.configureDataBuffer(1);
		systemInfoPoller = new SystemInfoPoller(getBaseContext(), workloadEventService, SystemInfoPoller.POLLING_DELAY_DEFAULT, false);
		systemInfoPoller.startHardwareBroadcast();
	}

	/**
	 * Flushing writes any buffered monitoring data to the CSV file.
	 */
	private void stopMonitoringService() {
		logger.info("Stopping monitoring service");

		systemInfoPoller.pause();
		workloadEventService.flushMonitoringData();
	}

	private String getMonitoringDataFileName() {
		// Defaults to the app files directory. A MONITORING_DATA_FOLDER setting replaces it, and a
		// separator is always appended before the name.
		String monitoringDataFolder = getFilesDir().getPath() + File.separator;

		for (ConcreteSetting setting : settings) {
			if (setting.getType() == SettingType.MONITORING_DATA_FOLDER) {
				monitoringDataFolder = setting.getStringValue();
				break;
			}
		}
		// System.nanoTime gives each run its own file name.
		String fileName = monitoringDataFolder + File.separator + System.nanoTime() + ".csv";

		logger.info("Using file " + fileName + " to save monitoring data");

		return fileName;
	}

	protected void onEvent(BenchmarkEventType eventType) {
		Intent intent = null;
		intent = new Intent();
		intent.setAction("com.nornetec.event");

		// Requires both SET_NAME and WORKLOAD_NAME settings, because getStringSetting throws when
		// either is missing. The event reaches the service as a string.
		Event event = new Event(eventType,
				WorkloadSetTypeUtil.getByName(getStringSetting(SettingType.SET_NAME)),
				WorkloadType.findByName(getStringSetting(SettingType.WORKLOAD_NAME)),
				-1,
				-1);
		workloadEventService.receiveWorkloadEvent(event.toString());
	}

	/**
	 * Returns the first setting of the type, or null when none matches.
	 */
	protected Setting getSettingByType(SettingType type){
		for (ConcreteSetting setting : settings) {
			if(setting.getType() == type) {
				return setting;
			}
		}
		return null;
	}

	/**
	 * Unlike getSettingByType, a missing setting throws IllegalArgumentException instead of
	 * returning null.
	 */
	public String getStringSetting(SettingType type) {
		Setting setting = getSettingByType(type);
		if(setting == null)
			throw new IllegalArgumentException("No such setting " + type);

		return setting.getStringValue();
	}

}
