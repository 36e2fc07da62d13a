/*
 * Builds and carries everything one benchmark result card shows: the test, its display name, the
 * local date, an optional overall score, an ordered two-level map of sub-scores, a tech spec URL,
 * the device and a details flag. The static from() factory reads a stored result entry and asks
 * ResultDataHelper for a sub-score tree. It turns each node into a SubScoreVM, putting an overall
 * entry first when the test has an overall score. The card can be written to a Parcel and rebuilt
 * from one, and the reading constructor must consume fields in exactly the order writeToParcel
 * writes them. Only the expanded flag can change after construction.
 */
package com.nornetec.flamenco.model.result.cardinfo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.results.ResultDataHelper;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.SubScoreVM;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BenchmarkResultCardInfo extends BaseCardInfo implements Parcelable {

    /**
     * Null when the test is listed as having no overall score; getScoreFormatted and isCapped both
     * check for that.
     */
    private final ResultType overallResultType;
    private final TestAndPresetType testAndPresetType;
    private final String name;
    private final String date;
    /**
     * Boxed so that null can mark "no overall score"; it is set together with overallResultType.
     */
    private final Double overallScore;
    /**
     * Keys are the overall entry (if any) and the main-level scores; values are each key's
     * dependency scores, and the overall key maps to an empty list. Both from() and the Parcel
     * constructor build a LinkedHashMap, so iteration and parcel order follow insertion order.
     */
    private final Map<SubScoreVM, List<SubScoreVM>> scoreMap;
    private final String tecSpecUrl;
    private final DeviceJson device;
    private final boolean showDetails;
    /**
     * Expanded/collapsed state; it starts false and is carried through parceling.
     */
    private boolean expanded;

    private BenchmarkResultCardInfo(
            TestAndPresetType testAndPresetType,
            String name,
            String date,
            Map<SubScoreVM, List<SubScoreVM>> scoreMap,
            ResultType actualOverallResultType,
            Double overallScore,
            String tecSpecUrl, DeviceJson device, boolean showDetails) {
        // Passes 300 and 0 to the base class; the sibling cards pass other numbers, and most of
        // them pass a title string resource where this one passes 0.
        super(300, 0);
        this.overallResultType = actualOverallResultType;
        this.testAndPresetType = testAndPresetType;
        this.name = name;
        this.date = date;
        this.overallScore = overallScore;
        this.scoreMap = scoreMap;
        this.tecSpecUrl = tecSpecUrl;
        this.device = device;
        this.showDetails = showDetails;
        this.expanded = false;
    }

    public static BenchmarkResultCardInfo from(Context context, BenchmarkResultDbEntry result, DeviceJson device, boolean showDetails) {
        ResultJson resultJson = result.getResult();
        TestAndPresetType testAndPresetType = resultJson.getTestAndPresetType();
        String name = Flamenco.resProvider().getTestName(testAndPresetType);

        // The tree's shape depends on the product, its version, and the per-test tree mode and
        // minimum sub-score level from the product controller.
        Map<SubScoreJson, List<SubScoreJson>> subScoreTree = ResultDataHelper.buildSubScoreMapFromResult(
                Flamenco.productCtrl().getProduct(),
                Flamenco.productCtrl().getProductVersion(),
                result,
                Flamenco.productCtrl().getScoreTreeModeForTest(testAndPresetType),
                Flamenco.productCtrl().getMinLevelSubScoreForTest(testAndPresetType)
        );
        // Insertion order is kept, so an overall entry added below comes before every tree entry.
        Map<SubScoreVM, List<SubScoreVM>> scoreMap = new LinkedHashMap<>();
        String tecSpecUrl = Flamenco.resProvider().getTecSpecUrlForJavaConst(testAndPresetType);
        Double overallScore = null;
        ResultType overallResultType = null;

        // Tests in the no-overall-score set skip this block, leaving the score and type null and
        // the map without an overall entry.
        if (!Flamenco.productCtrl().getTestsWithoutOverallScore().contains(testAndPresetType)) {
            overallResultType = TestDb.getResultTypeByTestAndLevel(resultJson.getTestAndPresetType(), ResultLevelType.OVERALL);
            overallScore = (double) resultJson.getOverallScore();
            SubScoreVM scoreVM = SubScoreVM.overallFrom(context, resultJson);
            scoreMap.put(scoreVM, new ArrayList<>());
        }

        // Each tree key becomes a MAIN-level view model and each of its children a
        // DEPENDENCY-level one, in the order the tree iterates.
        for (Map.Entry<SubScoreJson, List<SubScoreJson>> scoreEntry : subScoreTree.entrySet()) {
            SubScoreVM scoreVM = SubScoreVM.from(scoreEntry.getKey(), SubScoreVM.Level.MAIN);

            List<SubScoreVM> dependencyVMs = new ArrayList<>();
            for (SubScoreJson dependencyJson : scoreEntry.getValue()) {
                dependencyVMs.add(SubScoreVM.from(dependencyJson, SubScoreVM.Level.DEPENDENCY));
            }
            scoreMap.put(scoreVM, dependencyVMs);
        }

        String date = result.getLocalDateTime();
        return new BenchmarkResultCardInfo(testAndPresetType, name, date, scoreMap, overallResultType, overallScore, tecSpecUrl, device, showDetails);
    }

    public ResultType getOverallResultType() {
        return overallResultType;
    }

    public TestAndPresetType getTestAndPresetType() {
        return testAndPresetType;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public Double getOverallScore() {
        return overallScore;
    }

    /**
     * Both the score and its result type must be present; otherwise the text is empty, as for
     * tests without an overall score.
     */
    public CharSequence getScoreFormatted() {
        if (overallScore != null && overallResultType != null) {
            return overallResultType.getFormatterLocal().format(overallScore, true);
        } else {
            return "";
        }
    }

    public Map<SubScoreVM, List<SubScoreVM>> getScoreMap() {
        return scoreMap;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    boolean isScoreMapFlat() {
        return JavaUtil.isTreeFlat(scoreMap);
    }

    /**
     * Capped if the overall score is above the test's cap, or if any top-level entry whose result
     * type is a graphics score is above the graphics cap. A cap of 0 or less turns its check off,
     * and dependency lists are not checked. Example: overall cap 5000 and overall score 5200 gives
     * true, and overall cap 0 leaves the overall check false whatever the score.
     */
    public boolean isCapped() {
        // Get overall Score cap
        int overallScoreCap = Flamenco.resProvider().getScoreCapForTest(testAndPresetType.getJavaConstantName());
        boolean capped = overallScore != null && overallScoreCap > 0 && overallScore > overallScoreCap;

        // Get Score cap for graphics test
        int cap = Flamenco.resProvider().getGraphicsScoreCapForTest(testAndPresetType.getJavaConstantName());
        // Check every graphics score against the cap
        for (Map.Entry<SubScoreVM, List<SubScoreVM>> value: scoreMap.entrySet()) {
            // The loop does not stop at the first hit; the flag is only ever set to true here.
            if (value.getKey().getResultType().getResultBaseType().equals(ResultBaseType.GRAPHICS_SCORE) &&  cap > 0 && value.getKey().getScore() > cap) {
                capped = true;
            }
        }
        return capped;
    }

    public String getTecSpecUrl() {
        return tecSpecUrl;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public DeviceJson getDevice() {
        return device;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, so any change must be made
     * on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Result and test types travel as their Java constant names and are looked up again in
        // TestDb on reading; a null overall type is written as a null string.
        dest.writeString(overallResultType != null ? overallResultType.getJavaConstantName() : null);
        dest.writeString(testAndPresetType.getJavaConstantName());
        dest.writeString(name);
        dest.writeString(date);
        // writeSerializable carries a null Double as well as a value.
        dest.writeSerializable(overallScore);
        // The entry count is written first so the reader knows how many key/list pairs follow;
        // each pair is the key parcelable and then its typed list.
        dest.writeInt(this.scoreMap.size());
        for (Map.Entry<SubScoreVM, List<SubScoreVM>> entry : this.scoreMap.entrySet()) {
            dest.writeParcelable(entry.getKey(), 0);
            dest.writeTypedList(entry.getValue());
        }
        // Booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeString(this.tecSpecUrl);
        dest.writeParcelable(device, 0);
        dest.writeByte(this.showDetails ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected BenchmarkResultCardInfo(Parcel in) {
        super(in);
        String resultTypeJavaConstantName = in.readString();
        // A null name means the card had no overall score, so the type is kept null instead of
        // being looked up.
        this.overallResultType = resultTypeJavaConstantName != null ? TestDb.findResultTypeByJavaConstantName(resultTypeJavaConstantName) : null;
        this.testAndPresetType = TestDb.findTestByJavaConstantName(in.readString());
        this.name = in.readString();
        this.date = in.readString();
        this.overallScore = (Double) in.readSerializable();
        int scoreMapSize = in.readInt();
        // The saved size is used as the initial capacity, and the LinkedHashMap keeps the saved
        // entry order.
        this.scoreMap = new LinkedHashMap<>(scoreMapSize);
        for (int i = 0; i < scoreMapSize; i++) {
            SubScoreVM key = in.readParcelable(SubScoreVM.class.getClassLoader());
            List<SubScoreVM> value = in.createTypedArrayList(SubScoreVM.CREATOR);
            this.scoreMap.put(key, value);
        }
        // Any nonzero byte reads back as true.
        this.expanded = in.readByte() != 0;
        this.tecSpecUrl = in.readString();
        this.device = in.readParcelable(DeviceJson.class.getClassLoader());
        this.showDetails = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BenchmarkResultCardInfo> CREATOR = new Parcelable.Creator<BenchmarkResultCardInfo>() {
        @Override
        public BenchmarkResultCardInfo createFromParcel(Parcel source) {
            return new BenchmarkResultCardInfo(source);
        }

        @Override
        public BenchmarkResultCardInfo[] newArray(int size) {
            return new BenchmarkResultCardInfo[size];
        }
    };
}
