/*
 * Tags the given results with MULTIPLE_MONITORING_DATA_STORY; storing and parcelling the list is
 * left entirely to BaseResultStory.
 */
package com.nornetec.flamenco.model.story;

import android.os.Parcel;

import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ResultBoxVM;

import java.util.List;

/**
 * Story that shows the monitoring data of all the given results of a multiple-test run.
 */
public class MultipleMonitoringDataStory extends BaseResultStory
{
	public MultipleMonitoringDataStory(List<ResultBoxVM.ResultData> resultDataList)
	{
		super(StoryType.MULTIPLE_MONITORING_DATA_STORY, resultDataList);
	}

	/**
	 * Adds no fields of its own, so reading the parcel is wholly the base class's job and the
	 * CREATOR below only routes to it.
	 */
	protected MultipleMonitoringDataStory(Parcel in)
	{
		super(in);
	}

	public static final Creator<MultipleMonitoringDataStory> CREATOR = new Creator<MultipleMonitoringDataStory>()
	{
		@Override
		public MultipleMonitoringDataStory createFromParcel(Parcel source)
		{
			return new MultipleMonitoringDataStory(source);
		}

		@Override
		public MultipleMonitoringDataStory[] newArray(int size)
		{
			return new MultipleMonitoringDataStory[size];
		}
	};
}
