/*
 * Immutable story of type COMPARISON_PRECENTILE_STORY that holds a title, a report string, a user
 * score, a bucket size and a list of Point values, plus the tpt string. A Parcel holds the Story
 * fields first and then this class's five fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. equals and hashCode combine Story's checks with all five
 * fields, so two stories are equal only when every value matches.
 */
package com.nornetec.flamenco.model.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.flamenco.model.Point;

import java.util.List;

public class DistributionComparisonStory extends Story implements Parcelable
{
	private final String       tpt;
	private final String       report;
	private final int          userScore;
	private final int          bucketSize;
	private final List<Point> points;

	public DistributionComparisonStory(String tpt, String title, String report, int userScore, int bucketSize,
	                                   List<Point> points)
	{
		// The story type is fixed for this class; only the title is passed on to Story.
		super(StoryType.COMPARISON_PRECENTILE_STORY, title);
		this.tpt = tpt;
		this.report = report;
		this.userScore = userScore;
		this.bucketSize = bucketSize;
		// The list is stored by reference, not copied, so later changes made by the caller show up
		// in getPoints, equals and hashCode.
		this.points = points;
	}

	public String getTpt()
	{
		return tpt;
	}

	public int getUserScore()
	{
		return userScore;
	}

	public int getBucketSize()
	{
		return bucketSize;
	}

	public List<Point> getPoints()
	{
		return points;
	}

	public String getReport()
	{
		return report;
	}

	public static final Creator<DistributionComparisonStory> CREATOR = new Creator<DistributionComparisonStory>()
	{
		@Override
		public DistributionComparisonStory createFromParcel(Parcel source)
		{
			return new DistributionComparisonStory(source);
		}

		@Override
		public DistributionComparisonStory[] newArray(int size)
		{
			return new DistributionComparisonStory[size];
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
		// Story's fields go first, then tpt, report, userScore, bucketSize and points. The Parcel
		// constructor must read them in exactly this order.
		super.writeToParcel(dest, flags);
		dest.writeString(this.tpt);
		dest.writeString(this.report);
		dest.writeInt(this.userScore);
		dest.writeInt(this.bucketSize);
		dest.writeTypedList(this.points);
	}

	protected DistributionComparisonStory(Parcel in)
	{
		super(in);
		this.tpt = in.readString();
		this.report = in.readString();
		this.userScore = in.readInt();
		this.bucketSize = in.readInt();
		// A list written as null comes back as null; otherwise each entry is rebuilt through
		// Point.CREATOR.
		this.points = in.createTypedArrayList(Point.CREATOR);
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

		DistributionComparisonStory that = (DistributionComparisonStory) o;

		// The int fields are compared before the strings and the list.
		if(userScore != that.userScore)
		{
			return false;
		}
		if(bucketSize != that.bucketSize)
		{
			return false;
		}
		if(tpt != null ? !tpt.equals(that.tpt) : that.tpt != null)
		{
			return false;
		}
		if(report != null ? !report.equals(that.report) : that.report != null)
		{
			return false;
		}
		// List.equals compares the entries pairwise in order, so the order of the points matters
		// to equality.
		return points != null ? points.equals(that.points) : that.points == null;
	}

	@Override
	public int hashCode()
	{
		// The hash starts from Story's hash and folds in each field with the multiplier 31, and a
		// null field adds 0. This keeps it consistent with equals.
		int result = super.hashCode();
		result = 31 * result + (tpt != null ? tpt.hashCode() : 0);
		result = 31 * result + (report != null ? report.hashCode() : 0);
		result = 31 * result + userScore;
		result = 31 * result + bucketSize;
		result = 31 * result + (points != null ? points.hashCode() : 0);
		return result;
	}
}
