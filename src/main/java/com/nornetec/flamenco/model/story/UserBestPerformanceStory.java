/*
 * Builds, once in the constructor, a localized HTML-formatted sentence about the user's best
 * overall result, giving its test name and score. When a distribution is given and the score beats
 * at least half of it, a different message also gives that percentage. The constructor stores both
 * inputs and then calls buildText. The inputs and the text go into a Parcel and come back out in
 * the same order, and the stored text is reused.
 */
package com.nornetec.flamenco.model.story;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.DisplayableText;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.util.FHtml;
import com.nornetec.flamenco.util.Math2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserBestPerformanceStory implements DisplayableText
{
	private static final Logger logger = LoggerFactory.getLogger(UserBestPerformanceStory.class);

	private final ResultJson userBestResultOverall;
	private final DistributionByDeviceAndTest distribution;
	private final CharSequence text;

	public UserBestPerformanceStory(ResultJson userBestResultOverall,
	                                DistributionByDeviceAndTest distribution)
	{
		this.userBestResultOverall = userBestResultOverall;
		this.distribution = distribution;

		text = buildText();
	}

	private CharSequence buildText()
	{
		Context context = BaseApplication.get();

		// userBestResultOverall is dereferenced here, so it must be non-null. The test name comes
		// from the resource provider for the result's test/preset type.
		String testAndPresetName = Flamenco.resProvider().getTestName(userBestResultOverall.getTestAndPresetType());

		// This default message is kept when there is no distribution or the percentage is below
		// 50.
		String base = context.getString(R.string.flm_device_user_best_message, testAndPresetName, userBestResultOverall.getOverallScore());

		if(distribution != null)
		{
			// Keep the value within a valid percentage range
			int betterThanPct = Math2.clipRange(distribution.calculateBetterThanAmountForScore(userBestResultOverall.getOverallScore()), 0, 100);

			// For example, 73 switches to the "better than" message showing 73, while 42 keeps the
			// default message.
			if(betterThanPct >= 50)
			{
				base = context.getString(R.string.flm_device_user_best_message_better_than, testAndPresetName, userBestResultOverall.getOverallScore(), betterThanPct);
			}
		}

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

	public static final Parcelable.Creator<UserBestPerformanceStory> CREATOR = new Parcelable.Creator<UserBestPerformanceStory>()
	{
		@Override
		public UserBestPerformanceStory createFromParcel(Parcel source)
		{
			return new UserBestPerformanceStory(source);
		}

		@Override
		public UserBestPerformanceStory[] newArray(int size)
		{
			return new UserBestPerformanceStory[size];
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
		// The write order (result, distribution, text) must match the reads in the Parcel
		// constructor.
		dest.writeParcelable(userBestResultOverall, flags);
		dest.writeParcelable(distribution, flags);
		TextUtils.writeToParcel(text, dest, flags);
	}

	protected UserBestPerformanceStory(Parcel in)
	{
		userBestResultOverall = in.readParcelable(ResultJson.class.getClassLoader());
		distribution = in.readParcelable(DistributionByDeviceAndTest.class.getClassLoader());
		// The text is taken from the Parcel as it was written and is not rebuilt, so the resource
		// provider is not called again.
		text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
	}
}
