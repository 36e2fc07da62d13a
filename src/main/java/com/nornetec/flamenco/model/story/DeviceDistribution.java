/*
 * Immutable value holding one device's name, bucket size and points, with Parcel support and value
 * equality over all three fields. The parcel carries the name, the bucket size, then the points as
 * a typed list, and the Parcel constructor reads them back in that order.
 */
package com.nornetec.flamenco.model.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.flamenco.model.Point;

import java.util.List;

/**
 * One device's score distribution in a multiple comparison story: the device's name, its bucket
 * size and its points.
 */
public class DeviceDistribution implements Parcelable
{
	private final String      deviceName;
	private final int         bucketSize;
	private final List<Point> points;

	public DeviceDistribution(String deviceName, int bucketSize, List<Point> points)
	{
		this.deviceName = deviceName;
		this.bucketSize = bucketSize;
		this.points = points;
	}

	public static final Creator<DeviceDistribution> CREATOR = new Creator<DeviceDistribution>()
	{
		@Override
		public DeviceDistribution createFromParcel(Parcel source)
		{
			return new DeviceDistribution(source);
		}

		@Override
		public DeviceDistribution[] newArray(int size)
		{
			return new DeviceDistribution[size];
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
		dest.writeString(this.deviceName);
		dest.writeInt(this.bucketSize);
		// A typed list writes no class names, so reading it needs Point.CREATOR, as the Parcel
		// constructor does.
		dest.writeTypedList(this.points);
	}

	protected DeviceDistribution(Parcel in)
	{
		this.deviceName = in.readString();
		this.bucketSize = in.readInt();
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

		DeviceDistribution that = (DeviceDistribution) o;

		if(bucketSize != that.bucketSize)
		{
			return false;
		}
		if(deviceName != null ? !deviceName.equals(that.deviceName) : that.deviceName != null)
		{
			return false;
		}
		// Lists compare element by element, so two distributions match only when their points are
		// equal and in the same order.
		return points != null ? points.equals(that.points) : that.points == null;
	}

	@Override
	public int hashCode()
	{
		// Combines the same three fields that equals checks, with null counting as 0, so equal
		// objects give equal hashes.
		int result = deviceName != null ? deviceName.hashCode() : 0;
		result = 31 * result + bucketSize;
		result = 31 * result + (points != null ? points.hashCode() : 0);
		return result;
	}
}
