/*
 * Immutable story of type MULTIPLE_COMPARISON_PRECENTILE_STORY that holds a title, a report
 * string, a user score, a bucket size and a list of DeviceDistribution entries. A Parcel holds the
 * Story fields first and then this class's four fields, and the Parcel constructor reads them back
 * in the same order. equals and hashCode extend Story's with all four fields.
 */
package com.nornetec.flamenco.model.story;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MultipleComparisonStory extends Story implements Parcelable
{
	private final String                    report;
	private final int                       userScore;
	private final int                       bucketSizeForUser;
	private final List<DeviceDistribution>  deviceDistributions;

	public MultipleComparisonStory(String title, String report, int userScore, int bucketSize,
	                               List<DeviceDistribution> deviceDistributions)
	{
		super(StoryType.MULTIPLE_COMPARISON_PRECENTILE_STORY, title);
		this.report = report;
		this.userScore = userScore;
		// The constructor's bucketSize parameter is stored and exposed as bucketSizeForUser.
		bucketSizeForUser = bucketSize;
		// The list is kept by reference, so later changes made by the caller affect this story's
		// equality and hash.
		this.deviceDistributions = deviceDistributions;
	}

	public String getReport()
	{
		return report;
	}

	public int getUserScore()
	{
		return userScore;
	}

	public int getBucketSizeForUser()
	{
		return bucketSizeForUser;
	}

	public List<DeviceDistribution> getDeviceDistributions()
	{
		return deviceDistributions;
	}

	public static final Creator<MultipleComparisonStory> CREATOR = new Creator<MultipleComparisonStory>()
	{
		@Override
		public MultipleComparisonStory createFromParcel(Parcel source)
		{
			return new MultipleComparisonStory(source);
		}

		@Override
		public MultipleComparisonStory[] newArray(int size)
		{
			return new MultipleComparisonStory[size];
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
		// Story's fields go first, then report, userScore, bucketSizeForUser and the list. The
		// Parcel constructor reads them in this same order.
		super.writeToParcel(dest, flags);
		dest.writeString(this.report);
		dest.writeInt(this.userScore);
		dest.writeInt(this.bucketSizeForUser);
		dest.writeTypedList(this.deviceDistributions);
	}

	protected MultipleComparisonStory(Parcel in)
	{
		super(in);
		this.report = in.readString();
		this.userScore = in.readInt();
		this.bucketSizeForUser = in.readInt();
		// Each entry is rebuilt through DeviceDistribution.CREATOR, and a list written as null
		// reads back as null.
		this.deviceDistributions = in.createTypedArrayList(DeviceDistribution.CREATOR);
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

		MultipleComparisonStory that = (MultipleComparisonStory) o;

		if(userScore != that.userScore)
		{
			return false;
		}
		if(bucketSizeForUser != that.bucketSizeForUser)
		{
			return false;
		}
		if(report != null ? !report.equals(that.report) : that.report != null)
		{
			return false;
		}
		// The lists are compared entry by entry in order, so two stories holding the same
		// distributions in a different order are not equal.
		return deviceDistributions != null ? deviceDistributions.equals(that.deviceDistributions) : that.deviceDistributions == null;
	}

	@Override
	public int hashCode()
	{
		// Each field is folded into Story's hash with the multiplier 31, and a null field adds 0,
		// which matches the fields compared in equals.
		int result = super.hashCode();
		result = 31 * result + (report != null ? report.hashCode() : 0);
		result = 31 * result + userScore;
		result = 31 * result + bucketSizeForUser;
		result = 31 * result + (deviceDistributions != null ? deviceDistributions.hashCode() : 0);
		return result;
	}
}
