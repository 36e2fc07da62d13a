/*
 * Holds the data for one test's best/worst loop chart card: the test, its chart entries and the
 * data types the user has selected. It is written to a Parcel and read back in one fixed order.
 * The getter overrides return the base class values unchanged.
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

public class BestWorstLoopCardInfo extends BaseCardInfo {

    public final TestAndPresetType test;
    public final List<BaseChartData> mdChartEntries;
    /**
     * Mutable and not set by the public constructor, so it stays null until a caller assigns it.
     */
    public List<ChartDataType> selectedDataTypes;

    public BestWorstLoopCardInfo(TestAndPresetType test, List<BaseChartData> mdChartEntries) {
        // Passes 401 and the card's title string resource to the base class.
        super(401, R.string.flm_bmresults_sustained_best_worst_title);
        this.test = test;
        this.mdChartEntries = mdChartEntries;
    }

    /**
     * Reads the base fields, then the test name, chart entries and selected types, matching
     * writeToParcel's order.
     */
    public BestWorstLoopCardInfo(Parcel in) {
        super(in);
        // The test is stored by its Java constant name and looked up again in TestDb.
        this.test = TestDb.findTestByJavaConstantName(in.readString());
        // Read chart data
        this.mdChartEntries = new ArrayList<>();
        // readList appends into the fresh list with the given class loader.
        in.readList(this.mdChartEntries, BaseChartData.class.getClassLoader());
        // Read selected data types
        selectedDataTypes = new ArrayList<>();
        in.readList(selectedDataTypes, PairP.class.getClassLoader());
    }

    public static final Parcelable.Creator<BestWorstLoopCardInfo> CREATOR = new Parcelable.Creator<BestWorstLoopCardInfo>() {
        @Override
        public BestWorstLoopCardInfo createFromParcel(Parcel in) {
            return new BestWorstLoopCardInfo(in);
        }

        @Override
        public BestWorstLoopCardInfo[] newArray(int size) {
            return new BestWorstLoopCardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must come first because the Parcel constructor calls super(in) before
        // reading anything else.
        super.writeToParcel(dest, flags);
        dest.writeString(test.getJavaConstantName());
        dest.writeList(mdChartEntries);
        dest.writeList(selectedDataTypes);
    }

    @Override
    public long getId() {
        return super.getId();
    }

    @Override
    public int getCardInfoType() {
        return super.getCardInfoType();
    }

    @Override
    public int getCardTitleRes() {
        return super.getCardTitleRes();
    }
}
