/*
 * Holds a user's filter and sort choices and carries them between Android components as a
 * Parcelable. The three object fields stay null until a choice is made, while deviceTypes starts
 * as an empty set. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package com.nornetec.flamenco.model.devicelist;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.sereia.model.DeviceType;
import com.nornetec.flamenco.model.product.TestFilterWithApi;

import java.util.HashSet;

/**
 * This class is used to store User selection for Filtering and Sorting
 */

public class FilterSelection implements Parcelable {

	public TestFilterWithApi testFilter = null;
	public SortDirection sortDirection = null;
	public SortBy sortBy = null;
	public HashSet<DeviceType> deviceTypes = new HashSet<>();

	public FilterSelection() {}

	protected FilterSelection(Parcel in) {
		this.testFilter = in.readParcelable(TestFilterWithApi.class.getClassLoader());
		this.sortDirection = in.readParcelable(SortDirection.class.getClassLoader());
		this.sortBy = in.readParcelable(SortBy.class.getClassLoader());
		// The set travels by Java serialization rather than as a Parcelable, so its elements must
		// be Serializable, and the cast back to HashSet is unchecked.
		this.deviceTypes = (HashSet<DeviceType>)(in.readSerializable());
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.testFilter, flags);
		dest.writeParcelable(this.sortDirection, flags);
		dest.writeParcelable(this.sortBy, flags);
		dest.writeSerializable(this.deviceTypes);
	}

	@Override public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<FilterSelection> CREATOR = new Parcelable.Creator<FilterSelection>() {
		@Override public FilterSelection createFromParcel(Parcel source) {return new FilterSelection(source);}

		@Override public FilterSelection[] newArray(int size) {return new FilterSelection[size];}
	};
}
