/*
 * Tags the given results with OPEN_ALL_COMPARISONS_STORY and keeps no state of its own; the list
 * and its parcelling belong to BaseResultStory.
 */
package com.nornetec.flamenco.model.story;

import android.os.Parcel;

import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ResultBoxVM;

import java.util.List;

/**
 * Story that opens the comparisons of all the given results of a multiple-test run.
 */
public class OpenAllComparisonsStory extends BaseResultStory
{
	public OpenAllComparisonsStory(List<ResultBoxVM.ResultData> resultDataList)
	{
		super(StoryType.OPEN_ALL_COMPARISONS_STORY, resultDataList);
	}

	/**
	 * Hands all parcel reading to the base constructor, which must match what the base class's
	 * writeToParcel wrote.
	 */
	protected OpenAllComparisonsStory(Parcel in)
	{
		super(in);
	}

	public static final Creator<OpenAllComparisonsStory> CREATOR = new Creator<OpenAllComparisonsStory>()
	{
		@Override
		public OpenAllComparisonsStory createFromParcel(Parcel source)
		{
			return new OpenAllComparisonsStory(source);
		}

		@Override
		public OpenAllComparisonsStory[] newArray(int size)
		{
			return new OpenAllComparisonsStory[size];
		}
	};
}
