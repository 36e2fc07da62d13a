/*
 * Holds the data for a test's sustained performance chart card: the test, its chart entries and
 * the data types the user has selected. It is written to a Parcel and read back in the same order:
 * base fields, test name, chart entries, then selected types. The test travels as its Java
 * constant name and is looked up in TestDb on reading.
 */
package com.nornetec.flamenco.model.result.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.charts.BaseChartData;
import com.nornetec.flamenco.model.charts.ChartDataType;
import com.nornetec.flamenco.util.PairP;

import java.util.ArrayList;
import java.util.List;

public class SustainedRunCardInfo extends BaseCardInfo {

    public final TestAndPresetType test;
    public final List<BaseChartData> mdChartEntries;
    /**
     * Mutable and not set by the public constructor, so it stays null until a caller assigns it.
     */
    public List<ChartDataType> selectedDataTypes;

    public SustainedRunCardInfo(TestAndPresetType test, List<BaseChartData> mdEntries) {
        // Passes 400 and the sustained-performance title string resource to the base class.
        super(400, R.string.flm_bmresults_sustained_performance_title);
        this.test = test;
        this.mdChartEntries = mdEntries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first because the Parcel constructor starts with super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(test.getJavaConstantName());
        dest.writeList(mdChartEntries);
        dest.writeList(selectedDataTypes);
    }

    /**
     * Reads in the order writeToParcel writes; readList fills the two freshly created lists.
     */
    protected SustainedRunCardInfo(Parcel in) {
        super(in);
        this.test = TestDb.findTestByJavaConstantName(in.readString());
        this.mdChartEntries = new ArrayList<>();
        in.readList(this.mdChartEntries, BaseChartData.class.getClassLoader());
        selectedDataTypes = new ArrayList<>();
        in.readList(selectedDataTypes, PairP.class.getClassLoader());
    }

    public static final Parcelable.Creator<SustainedRunCardInfo> CREATOR = new Parcelable.Creator<SustainedRunCardInfo>() {
        @Override
        public SustainedRunCardInfo createFromParcel(Parcel source) {
            return new SustainedRunCardInfo(source);
        }

        @Override
        public SustainedRunCardInfo[] newArray(int size) {
            return new SustainedRunCardInfo[size];
        }
    };


}
