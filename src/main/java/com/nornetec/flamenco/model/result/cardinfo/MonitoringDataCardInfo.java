/*
 * Holds the data for a test's monitoring-data chart card: the chart entries, a list of important
 * chart data type pairs, the index of the selected pair and the selected data types. The two
 * selection values are mutable UI state. All fields are written to a Parcel and read back in one
 * fixed order.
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

public class MonitoringDataCardInfo extends BaseCardInfo {


    public final TestAndPresetType test;
    public final List<BaseChartData> mdChartEntries;
    /**
     * Each pair names two chart data types as strings; selectedPairIndex picks one of them.
     */
    public final List<PairP<String, String>> importantChartDataTypePairs;
    /**
     * Starts at 0 for a new card, pointing at the first pair.
     */
    public int selectedPairIndex = 0;

    /**
     * Not set by the public constructor, so it is null until a caller assigns it.
     */
    public List<ChartDataType> selectedDataTypes;

    /**
     * The read order must match writeToParcel: base fields, test name, chart entries, pairs,
     * selected index, then selected types.
     */
    protected MonitoringDataCardInfo(Parcel in) {
        super(in);
        // The test is stored by its Java constant name and looked up again in TestDb.
        this.test = TestDb.findTestByJavaConstantName(in.readString());
        this.mdChartEntries = new ArrayList<>();
        in.readList(this.mdChartEntries, BaseChartData.class.getClassLoader());
        this.importantChartDataTypePairs = new ArrayList<>();
        in.readList(this.importantChartDataTypePairs, PairP.class.getClassLoader());
        this.selectedPairIndex = in.readInt();
        this.selectedDataTypes = new ArrayList<>();
        in.readList(this.selectedDataTypes, PairP.class.getClassLoader());
    }

    public MonitoringDataCardInfo(
            TestAndPresetType test,
            List<BaseChartData> mdEntries,
            List<PairP<String, String>> importantChartDataTypePairs
    ) {
        // Passes 303 and the monitoring-data title string resource to the base class.
        super(303, R.string.flm_bmresults_monitoring_data_title);
        this.test = test;
        this.mdChartEntries = mdEntries;
        this.importantChartDataTypePairs = importantChartDataTypePairs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(test.getJavaConstantName());
        dest.writeList(mdChartEntries);
        dest.writeList(importantChartDataTypePairs);
        // The selected pair index is written between the two lists, which is where the Parcel
        // constructor expects it.
        dest.writeInt(selectedPairIndex);
        dest.writeList(selectedDataTypes);
    }

    public static final Parcelable.Creator<MonitoringDataCardInfo> CREATOR = new Parcelable.Creator<MonitoringDataCardInfo>() {
        @Override
        public MonitoringDataCardInfo createFromParcel(Parcel in) {
            return new MonitoringDataCardInfo(in);
        }

        @Override
        public MonitoringDataCardInfo[] newArray(int size) {
            return new MonitoringDataCardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
