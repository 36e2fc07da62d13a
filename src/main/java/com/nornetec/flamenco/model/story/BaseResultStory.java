/*
 * Abstract base for untitled stories that carry a list of ResultBoxVM.ResultData items; each
 * subclass supplies its own StoryType. Both constructors copy the data into a list owned by the
 * story. A Parcel holds the Story fields first and then the typed list, and equals and hashCode
 * extend Story's with that list.
 */
package com.nornetec.flamenco.model.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ResultBoxVM;
import com.nornetec.flamenco.util.PairP;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseResultStory extends Story implements Parcelable
{
	private final ArrayList<ResultBoxVM.ResultData> resultDataList;

	public BaseResultStory(StoryType storyType, PairP<ResultBoxVM.ResultData, ResultBoxVM.ResultData> resultDatas)
	{
		// These stories never have a title; null is passed to Story for it.
		super(storyType, null);
		resultDataList = new ArrayList<>();
		// The pair constructor always yields a list of exactly two entries, with first before
		// second.
		resultDataList.add(resultDatas.first);
		resultDataList.add(resultDatas.second);
	}

	public BaseResultStory(StoryType storyType, List<ResultBoxVM.ResultData> resultDataList)
	{
		super(storyType, null);
		// The list is copied, so later changes to the caller's list do not reach this story; the
		// elements themselves are shared.
		this.resultDataList = new ArrayList<>(resultDataList);
	}

	public ArrayList<ResultBoxVM.ResultData> getResultDataList()
	{
		// This returns the internal list itself, so changes made through it also change this
		// story's equals and hashCode.
		return resultDataList;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeTypedList(this.resultDataList);
	}

	protected BaseResultStory(Parcel in)
	{
		super(in);
		// super(in) must come first, because Story's fields were written before the list;
		// createTypedArrayList reads back what writeTypedList wrote.
		this.resultDataList = in.createTypedArrayList(ResultBoxVM.ResultData.CREATOR);
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}
		if(!super.equals(o))
		{
			return false;
		}

		BaseResultStory that = (BaseResultStory) o;

		return resultDataList != null ? resultDataList.equals(that.resultDataList) : that.resultDataList == null;
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (resultDataList != null ? resultDataList.hashCode() : 0);
		return result;
	}
}
