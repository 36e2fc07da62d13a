/*
 * Builds, once in the constructor, a localized HTML-formatted sentence giving the percentile at
 * which a result ranks among the results for the same test/preset and device type, and serves it
 * through DisplayableText. The constructor stores the three inputs and then calls buildText, which
 * reads the result count from the metadata, turns the rank into a percentile, chooses a string
 * resource by device type and parses it with FHtml. The inputs and the finished text go into a
 * Parcel and come back out in the same order, so a restored instance reuses the stored text and
 * does not rebuild it.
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
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.util.FHtml;
import com.nornetec.flamenco.util.Math2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AveragePerformanceAndRankingStory implements DisplayableText
{
	private static final Logger logger = LoggerFactory.getLogger(AveragePerformanceAndRankingStory.class);

	private final DeviceListMetadata metadata;
	private final DeviceJson         myDevice;
	private final ResultJson         resultJson;

	private final CharSequence text;

	public AveragePerformanceAndRankingStory(DeviceListMetadata metadata, DeviceJson myDevice,
	                                         ResultJson resultJson)
	{
		this.metadata = metadata;
		this.myDevice = myDevice;
		this.resultJson = resultJson;

		// This must run after the three fields are assigned, because buildText reads them; the
		// text is built once and never changes.
		text = buildText();
	}

	private CharSequence buildText()
	{
		Context context = BaseApplication.get();

		// If any input is missing, the text is empty, so getLength returns 0 and nothing is
		// thrown.
		if(metadata == null || myDevice == null || resultJson == null)
		{
			logger.error("Missing data in AveragePerformanceAndRankingStory");
			return "";
		}

		TestAndPresetType testAndPresetType = resultJson.getTestAndPresetType();
		// This count of results for the same test/preset and device type is the population the
		// rank is measured against.
		int               totalResults      = metadata.getResultCount(testAndPresetType, myDevice.getType());

		// With no results to rank against, the text is empty.
		if(totalResults == 0)
		{
			return "";
		}

		// A rank above the total is replaced by 0. The formula below turns that into a score above
		// 100, and the clip brings it back to 100 (rank 0 of 5 gives 125, then 100).
		int rankInCategory = resultJson.getRankInCategory() <= totalResults ? resultJson.getRankInCategory() : 0;
		int percentile;

		// The first rank, or a single result, counts as 100. This branch also keeps totalResults -
		// 1 from being zero in the division below.
		if(rankInCategory == 1 || totalResults == 1)
		{
			percentile = 100;
		}
		else
		{
			// Ranks are 1-X, not 0-x
			float score = 100f * (1f - (rankInCategory - 1f) / (totalResults - 1f));
			// The score is floored, so rank 3 of 5 gives 100 * (1 - 2/4) = 50, rank 5 of 5 gives
			// 0, and rank 2 of 4 gives 66.67, which becomes 66.
			percentile = (int) Math.floor(score);

			// Keep the value within a valid percentage range
			percentile = Math2.clipRange(percentile, 0, 100);
		}

		String base;

		// PHONE and TABLET each have their own message, and every other device type shares the
		// "others" message. Each message takes the device name and then the percentile as format
		// arguments.
		switch(myDevice.getType())
		{
			case PHONE:
				base = context.getString(R.string.flm_device_market_performance_against_average_phones_message, myDevice.getName(), percentile);
				break;
			case TABLET:
				base = context.getString(R.string.flm_device_market_performance_against_average_tablets_message, myDevice.getName(), percentile);
				break;
			default:
				base = context.getString(R.string.flm_device_market_performance_against_average_others_message, myDevice.getName(), percentile);
				break;
		}

		// FHtml.fromHtml turns the markup in the formatted resource string into styled text.
		return FHtml.fromHtml(base);
	}

	@Override
	public CharSequence getText()
	{
		return text;
	}

	@Override
	public int getLength()
	{
		// A text read back from a Parcel can be null, so a null text reports a length of 0.
		return text != null ? text.length() : 0;
	}

	public static final Parcelable.Creator<AveragePerformanceAndRankingStory> CREATOR = new Parcelable.Creator<AveragePerformanceAndRankingStory>()
	{
		@Override
		public AveragePerformanceAndRankingStory createFromParcel(Parcel source)
		{
			return new AveragePerformanceAndRankingStory(source);
		}

		@Override
		public AveragePerformanceAndRankingStory[] newArray(int size)
		{
			return new AveragePerformanceAndRankingStory[size];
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
		// The write order (metadata, device, result, text) must match the read order in the Parcel
		// constructor.
		dest.writeParcelable(metadata, flags);
		dest.writeParcelable(myDevice, flags);
		dest.writeParcelable(resultJson, flags);
		TextUtils.writeToParcel(text, dest, flags);
	}

	protected AveragePerformanceAndRankingStory(Parcel in)
	{
		metadata = in.readParcelable(DeviceListMetadata.class.getClassLoader());
		myDevice = in.readParcelable(DeviceJson.class.getClassLoader());
		resultJson = in.readParcelable(ResultJson.class.getClassLoader());
		// The text is restored as it was written, not rebuilt with buildText, so no Context lookup
		// happens here.
		text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
	}
}
