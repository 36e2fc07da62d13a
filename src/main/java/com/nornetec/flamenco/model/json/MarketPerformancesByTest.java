/*
 * Holds one test's market performance table: resultTypes names the columns, and each
 * MarketPerformance row in values carries a results list aligned to it by position, so
 * results.get(i) belongs to resultTypes.get(i). The plain lookups find a column index and read
 * that slot, returning null when inputs are missing or a row is too short. The latest-value
 * lookups first sort values in place newest first and then read row 0, so calling them reorders
 * the list every holder sees. Parceling stores the test and result types by Java constant name and
 * resolves them through TestDb on read.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.ParcelUtils;

import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketPerformancesByTest implements Parcelable {

    /**
     * The JSON "id" property is deserialized into the test.
     */
    @JsonProperty("id")
    private TestAndPresetType testAndPresetType;
    private List<ResultType> resultTypes;
    private List<MarketPerformance> values;

    /**
     * Shared instance with every field null; it is mutable, so a setter called on it changes it
     * for all users.
     */
    public static final MarketPerformancesByTest IRRELEVANT = new MarketPerformancesByTest();

    public MarketPerformancesByTest() {}

    public TestAndPresetType getTestAndPresetType() {
        return testAndPresetType;
    }

    public void setTestAndPresetType(TestAndPresetType testAndPresetType) {
        this.testAndPresetType = testAndPresetType;
    }

    public List<ResultType> getResultTypes() {
        return resultTypes;
    }

    public void setResultTypes(List<ResultType> resultTypes) {
        this.resultTypes = resultTypes;
    }

    public List<MarketPerformance> getValues() {
        return values;
    }

    public void setValues(List<MarketPerformance> values) {
        this.values = values;
    }

    /**
     * Returns the value in the first column equal to resultType; for example, columns [A, B] with
     * results [1.5, 2.0] give 2.0 for B. It returns null if any input is null, the type is absent,
     * or the row has fewer results than the column index.
     */
    public Float getPerformanceValueForType(MarketPerformance marketPerformance, ResultType resultType) {
        if (resultTypes != null && resultType != null && marketPerformance != null && marketPerformance.getResults() != null) {
            for (int i = 0; i < resultTypes.size(); i++) {
                if (resultType.equals(resultTypes.get(i)) && i < marketPerformance.getResults().size())
                    return marketPerformance.getResults().get(i);
            }
        }
        return null;
    }

    /**
     * Same positional lookup, keyed on the first column whose result level is OVERALL.
     */
    public Float getPerformanceValueForOverall(MarketPerformance marketPerformance) {
        if (resultTypes != null && marketPerformance != null && marketPerformance.getResults() != null) {
            for (int i = 0; i < resultTypes.size(); i++) {
                if (ResultLevelType.OVERALL.equals(resultTypes.get(i).getResultLevelType()) && i < marketPerformance.getResults().size())
                    return marketPerformance.getResults().get(i);
            }
        }
        return null;
    }

    /**
     * Requires values to be non-null; after sorting it reads row 0, the newest, and returns null
     * when there are no rows or the column index is negative or past the end of that row's
     * results.
     */
    public Float getLatestPerformanceValueForType(ResultType resultType) {
        ensureSorting();
        if (values.size() > 0) {
            MarketPerformance marketPerformance = values.get(0);

            int marketResultIndex = JavaUtil.indexOfFirst(resultTypes, input -> input.equals(resultType));
            if (marketResultIndex >= 0 && marketResultIndex < marketPerformance.getResults().size()) {
                return marketPerformance.getResults().get(marketResultIndex);
            }
        }
        return null;
    }

    public Float getLatestPerformanceValueForOverall() {
        ensureSorting();
        if (values.size() > 0) {
            MarketPerformance marketPerformance = values.get(0);

            int marketResultIndex = JavaUtil.indexOfFirst(resultTypes, input -> input.getResultLevelType().equals(ResultLevelType.OVERALL));
            if (marketResultIndex >= 0 && marketResultIndex < marketPerformance.getResults().size()) {
                return marketPerformance.getResults().get(marketResultIndex);
            }
        }
        return null;
    }

    // Newest first: descending by year, then by quarter
    private void ensureSorting() {
        // Equal years fall back to the quarter, so a quarter-3 row sorts before a quarter-1 row of
        // the same year.
        Collections.sort(values, (o1, o2) -> {
            int yearDifference = o2.getYear() - o1.getYear();
            if (yearDifference == 0)
                return o2.getQuarter() - o1.getQuarter();
            return yearDifference;
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor; the test is written by its Java constant name, so
     * it must be non-null here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.testAndPresetType.getJavaConstantName());
        ParcelUtils.writeListWithKey(dest, this.resultTypes, ResultType::getJavaConstantName);
        dest.writeTypedList(this.values);
    }

    protected MarketPerformancesByTest(Parcel in) {
        this.testAndPresetType = TestDb.findTestByJavaConstantName(in.readString());
        this.resultTypes = ParcelUtils.readListWithKey(in, TestDb::findResultTypeByJavaConstantName);
        this.values = in.createTypedArrayList(MarketPerformance.CREATOR);
    }

    public static final Creator<MarketPerformancesByTest> CREATOR = new Creator<MarketPerformancesByTest>() {
        @Override
        public MarketPerformancesByTest createFromParcel(Parcel source) {
            return new MarketPerformancesByTest(source);
        }

        @Override
        public MarketPerformancesByTest[] newArray(int size) {
            return new MarketPerformancesByTest[size];
        }
    };
}
