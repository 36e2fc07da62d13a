/*
 * Builds, once in the constructor, a localized HTML-formatted sentence comparing a result's
 * overall score with the average reference score for the same test/preset and OS type and version.
 * The constructor stores the inputs, takes an OS type/version pair from the result and then calls
 * buildText. buildText looks up the reference score in the metadata with that pair and fills a
 * string resource. The inputs, the pair and the text go into a Parcel and come back out in the
 * same order, and the stored text is reused.
 */
package com.nornetec.flamenco.model.story;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.DisplayableText;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.MaxAndAvgReferenceScoreJson;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.util.FHtml;
import com.nornetec.flamenco.util.PairP;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AveragePerformanceOverallStory implements DisplayableText
{
	private static final Logger logger = LoggerFactory.getLogger(AveragePerformanceOverallStory.class);

	private final DeviceListMetadata metadata;
	private final DeviceJson         myDevice;
	private final ResultJson         resultJson;
	/**
	 * The OS type and version come from the result. The pair is the lookup key for the reference
	 * score, and its first element is also shown in the text.
	 */
	private final PairP<String, String> osTypeAndVersion;

	private final CharSequence text;

	public AveragePerformanceOverallStory(DeviceListMetadata metadata, DeviceJson myDevice,
	                                      ResultJson resultJson)
	{
		this.metadata = metadata;
		this.myDevice = myDevice;
		this.resultJson = resultJson;
		// resultJson is dereferenced here, so the constructor needs a non-null result. metadata,
		// by contrast, is checked later in buildText.
		this.osTypeAndVersion = PairP.create(resultJson.getOsType(), resultJson.getOsVersion());

		// This runs last because buildText reads osTypeAndVersion as well as the stored inputs.
		text = buildText();
	}

	private CharSequence buildText()
	{
		Context context = BaseApplication.get();

		// Missing metadata gives an empty text, so getLength returns 0.
		if(metadata == null)
		{
			logger.error("Missing data in AveragePerformanceAndRankingStory");
			return "";
		}

		TestAndPresetType testAndPresetType = resultJson.getTestAndPresetType();
		String            deviceName        = myDevice.getName();

		// The reference score is looked up by test/preset and OS type/version. If there is no
		// entry, the text is empty.
		MaxAndAvgReferenceScoreJson referenceScore = metadata.getReferenceScore(testAndPresetType, osTypeAndVersion);
		if (referenceScore == null) {
			logger.error("Missing refScore in AveragePerformanceAndRankingStory");
			return "";
		}
		// The average is a long and the overall score is an int; both are passed straight to the
		// formatter.
		long scoreAverage = referenceScore.getScoreAverage();
		int overallScore = resultJson.getOverallScore();

		// The argument order (device name, overall score, OS type, average) must match the
		// placeholders in this string resource.
		return FHtml.fromHtml(context.getString(R.string.flm_device_performance_overall_average_message,
		                                        deviceName, overallScore, osTypeAndVersion.first, scoreAverage));
	}

	@Override
	public CharSequence getText()
	{
		return text;
	}

	@Override
	public int getLength()
	{
		return text != null ? text.length() : 0;
	}

	public static final Parcelable.Creator<AveragePerformanceOverallStory> CREATOR = new Parcelable.Creator<AveragePerformanceOverallStory>()
	{
		@Override
		public AveragePerformanceOverallStory createFromParcel(Parcel source)
		{
			return new AveragePerformanceOverallStory(source);
		}

		@Override
		public AveragePerformanceOverallStory[] newArray(int size)
		{
			return new AveragePerformanceOverallStory[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order, with the pair fourth and the text last, must match the reads in the
		// Parcel constructor.
		dest.writeParcelable(metadata, flags);
		dest.writeParcelable(myDevice, flags);
		dest.writeParcelable(resultJson, flags);
		dest.writeParcelable(osTypeAndVersion, flags);
		TextUtils.writeToParcel(text, dest, flags);
	}

	protected AveragePerformanceOverallStory(Parcel in)
	{
		metadata = in.readParcelable(DeviceListMetadata.class.getClassLoader());
		myDevice = in.readParcelable(DeviceJson.class.getClassLoader());
		resultJson = in.readParcelable(ResultJson.class.getClassLoader());
		// The pair is read back with writeParcelable's counterpart, which is why PairP itself must
		// be Parcelable.
		osTypeAndVersion = in.readParcelable(PairP.class.getClassLoader());
		text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
	}
}
