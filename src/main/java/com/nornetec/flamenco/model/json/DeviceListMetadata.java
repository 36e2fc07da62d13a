/*
 * Wraps a timestamp, two result counts and a list of reference-score entries, each tagged with a
 * test, an OS type and an OS version, and answers filter and lookup queries over that list. Every
 * query walks referenceScores in list order. The option-list methods gather values into a HashSet
 * to drop duplicates, so their order is unspecified unless they then sort with a comparator from
 * Flamenco.productCtrl(). FILTER_NONE is both an extra option offered by getOSTypes and the OS
 * value that the count, cap and default score lookups select. Jackson fills the object through the
 * no-argument constructor and setters, ignoring unknown JSON properties.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;
import com.nornetec.sereia.model.DeviceType;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceListMetadata implements Parcelable {

    public static final Logger log = LoggerFactory.getLogger(DeviceListMetadata.class);

    /**
     * Filter value meaning no restriction: getOSTypes always adds it, getReferenceScore(test) uses
     * it as the default OS version, and getResultCount and getScoreCap only pick entries whose OS
     * version equals it.
     */
    public static final String FILTER_NONE = "ALL";

    private String timestamp;
    /**
     * Starts empty, but the full constructor, the setter and the Parcel constructor can store
     * null, so most query methods check for null before iterating and then return an empty list,
     * null or 0.
     */
    private List<MaxAndAvgReferenceScoreJson> referenceScores = new ArrayList<>();
    private int resultCount;
    private int totalResultCount;

    public DeviceListMetadata() {}

    public DeviceListMetadata(String timestamp, List<MaxAndAvgReferenceScoreJson> referenceScores,
                              int resultCount, int totalResultCount) {
        this.timestamp = timestamp;
        this.referenceScores = referenceScores;
        this.resultCount = resultCount;
        this.totalResultCount = totalResultCount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<MaxAndAvgReferenceScoreJson> getReferenceScores() {
        return referenceScores;
    }

    public void setReferenceScores(List<MaxAndAvgReferenceScoreJson> referenceScores) {
        this.referenceScores = referenceScores;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getTotalResultCount() {
        return totalResultCount;
    }

    public void setTotalResultCount(int totalResultCount) {
        this.totalResultCount = totalResultCount;
    }

    /**
     * Distinct Java constant names of the tests present, skipping entries without a test; because
     * a HashSet collects them, the order is unspecified and a null or empty list gives an empty
     * result.
     */
    public List<String> getTestConstantNames() {
        Set<String> testNameSet = new HashSet<>();
        if (referenceScores != null) {
            for (MaxAndAvgReferenceScoreJson maxAndAvgReferenceScoreJson : referenceScores) {
                if (maxAndAvgReferenceScoreJson.getTestAndPresetType() != null)
                    testNameSet.add(maxAndAvgReferenceScoreJson.getTestAndPresetType().getJavaConstantName());
            }
        }
        return new ArrayList<>(testNameSet);
    }

    /**
     * Unlike the no-argument version, this keeps duplicates and list order and only includes
     * entries whose OS version equals the filter exactly; for example, tests A and B at version
     * "ALL" plus A at another version give [A, B] for filter "ALL". A null filter matches nothing,
     * since equals(null) is false.
     */
    public List<String> getTestConstantNames(final String osVersionFilter) {
        List<String> testNameList = new ArrayList<>();
        if (referenceScores != null) {
            for (MaxAndAvgReferenceScoreJson maxAndAvgReferenceScoreJson : referenceScores) {
                if (maxAndAvgReferenceScoreJson.getOsVersion() != null &&
                        maxAndAvgReferenceScoreJson.getTestAndPresetType() != null &&
                        maxAndAvgReferenceScoreJson.getOsVersion().equals(osVersionFilter))
                    testNameList.add(maxAndAvgReferenceScoreJson.getTestAndPresetType().getJavaConstantName());
            }
        }
        return testNameList;
    }

    /**
     * Same as getTestConstantNames() but collects UI names, so two tests sharing a UI name appear
     * once.
     */
    public List<String> getTestUINames() {
        Set<String> testNameSet = new HashSet<>();
        if (referenceScores != null) {
            for (MaxAndAvgReferenceScoreJson maxAndAvgReferenceScoreJson : referenceScores) {
                if (maxAndAvgReferenceScoreJson.getTestAndPresetType() != null)
                    testNameSet.add(maxAndAvgReferenceScoreJson.getTestAndPresetType().getUiName());
            }
        }
        return new ArrayList<>(testNameSet);
    }

    /**
     * Distinct non-null OS types plus FILTER_NONE, so the result has at least one element even
     * when the list is null or empty; an entry whose type is already "ALL" merges with the added
     * value.
     */
    public List<String> getOSTypes() {
        Set<String> osTypeSet = new HashSet<>();
        if (referenceScores != null) {
            for (MaxAndAvgReferenceScoreJson maxAndAvgReferenceScoreJson : referenceScores) {
                if (maxAndAvgReferenceScoreJson.getOsType() != null)
                    osTypeSet.add(maxAndAvgReferenceScoreJson.getOsType());
            }
        }
        osTypeSet.add(FILTER_NONE);
        return new ArrayList<>(osTypeSet);
    }

    /**
     * Distinct non-null OS versions among entries of the given type; equals is called on osType,
     * so it must be non-null whenever the list has entries.
     */
    public List<String> getOsListForType(final String osType) {
        Set<String> osVersionSet = new HashSet<>();
        if (referenceScores != null) {
            for (MaxAndAvgReferenceScoreJson maxAndAvgReferenceScoreJson : referenceScores) {
                if (maxAndAvgReferenceScoreJson.getOsVersion() != null &&
                        osType.equals(maxAndAvgReferenceScoreJson.getOsType()))
                    osVersionSet.add(maxAndAvgReferenceScoreJson.getOsVersion());
            }
        }
        return new ArrayList<>(osVersionSet);
    }

    /**
     * Defaults to OS type "Android" with OS version FILTER_NONE.
     */
    public MaxAndAvgReferenceScoreJson getReferenceScore(TestAndPresetType selectedTest) {
        return getReferenceScore(selectedTest, PairP.create("Android", DeviceListMetadata.FILTER_NONE));
    }

    /**
     * Returns the first entry for selectedTest whose OS type and version equal the pair's halves,
     * or null; a null half acts as a wildcard, so ("Android", null) returns the first Android
     * entry for the test at any version. The pair itself must not be null.
     */
    public MaxAndAvgReferenceScoreJson getReferenceScore(TestAndPresetType selectedTest,
                                                         PairP<String, String> pair) {
        String osType = pair.first;
        String osVersion = pair.second;
        if (referenceScores == null) return null;
        for (MaxAndAvgReferenceScoreJson ref : referenceScores) {
            if (ref.getTestAndPresetType() != null && ref.getTestAndPresetType().equals(selectedTest)) {
                if ((osType != null && !osType.equals(ref.getOsType())) ||
                        (osVersion != null && !osVersion.equals(ref.getOsVersion()))) continue;
                return ref;
            }
        }
        return null;
    }

    /**
     * It first looks for one entry for the test with OS version FILTER_NONE and OS type null or
     * FILTER_NONE and reads its count. Failing that, it sums the counts of every entry for the
     * test with OS version FILTER_NONE, whatever its type: with only (typeA, ALL, 30 phones) and
     * (typeB, ALL, 20 phones), PHONE gives 50. No match gives 0.
     */
    public int getResultCount(TestAndPresetType selectedTest, DeviceType deviceType) {
        int resultCount = 0;
        MaxAndAvgReferenceScoreJson targetTest = JavaUtil.first(referenceScores, input -> input.getTestAndPresetType() != null && input.getTestAndPresetType().equals(selectedTest) && (input.getOsType() == null || input.getOsType().equals(DeviceListMetadata.FILTER_NONE)) && DeviceListMetadata.FILTER_NONE.equals(input.getOsVersion()));
        if (targetTest != null) { // If the selected section already contains the count value that we want
            // A null device type selects the total resultCount rather than a per-class count.
            if (deviceType == null) {
                resultCount = targetTest.getResultCount();
            } else {
                switch (deviceType) {
                    case PHONE:
                        resultCount = targetTest.getResultCountPhones();
                        break;
                    case TABLET:
                        resultCount = targetTest.getResultCountTablet();
                        break;
                    case OTHER:
                        resultCount = targetTest.getResultCountOthers();
                        break;
                    // Any other DeviceType constant falls back to the total count.
                    default:
                        resultCount = targetTest.getResultCount();
                }
            }
        } else if (referenceScores != null) {
            // Otherwise sum the counts of all matching entries
            for (MaxAndAvgReferenceScoreJson ref : referenceScores) {
                if (ref.getTestAndPresetType() != null && ref.getTestAndPresetType().equals(selectedTest) && DeviceListMetadata.FILTER_NONE.equals(ref.getOsVersion())) {
                    if (deviceType == null) {
                        resultCount += ref.getResultCount();
                    } else {
                        switch (deviceType) {
                            case PHONE:
                                resultCount += ref.getResultCountPhones();
                                break;
                            case TABLET:
                                resultCount += ref.getResultCountTablet();
                                break;
                            case OTHER:
                                resultCount += ref.getResultCountOthers();
                                break;
                            default:
                                resultCount += ref.getResultCount();
                        }
                    }
                }
            }
        }

        return resultCount;
    }

    /**
     * Cap from the first entry for the test with OS version FILTER_NONE, whatever its OS type, so
     * unlike getResultCount an entry with a specific type can be picked; 0 when none matches.
     */
    public long getScoreCap(TestAndPresetType selectedTest) {
        MaxAndAvgReferenceScoreJson maxAndAvgReferenceScoreJson = JavaUtil.first(referenceScores, input -> input.getTestAndPresetType() != null && input.getTestAndPresetType().equals(selectedTest) && DeviceListMetadata.FILTER_NONE.equals(input.getOsVersion()));
        if (maxAndAvgReferenceScoreJson != null) {
            return maxAndAvgReferenceScoreJson.getScoreCap();
        }
        return 0;
    }

    /**
     * Pairs are deduplicated through PairP's equals and hashCode before sorting; entries are not
     * null-checked here, so pairs may hold null halves and the comparator receives them.
     */
    public ArrayList<PairP<String, String>> getOSTypesAndVersions() {
        Set<PairP<String, String>> osVersionSet = new HashSet<>();
        if (referenceScores != null) {
            for (MaxAndAvgReferenceScoreJson maxAndAvgReferenceScoreJson : referenceScores) {
                osVersionSet.add(PairP.create(maxAndAvgReferenceScoreJson.getOsType(), maxAndAvgReferenceScoreJson.getOsVersion()));
            }
        }
        ArrayList<PairP<String, String>> sortedList = new ArrayList<>(osVersionSet);
        Collections.sort(sortedList, Flamenco.productCtrl().getOSTypeAndVersionComparator());
        return sortedList;
    }

    /**
     * Same as getOSTypesAndVersions() but limited to entries for the given test.
     */
    public ArrayList<PairP<String, String>> getOSTypesAndVersions(TestAndPresetType testAndPresetType) {
        Set<PairP<String, String>> osVersionSet = new HashSet<>();
        if (referenceScores != null) {
            for (MaxAndAvgReferenceScoreJson maxAndAvgReferenceScoreJson : referenceScores) {
                if (maxAndAvgReferenceScoreJson.getTestAndPresetType() != null && maxAndAvgReferenceScoreJson.getTestAndPresetType().equals(testAndPresetType)) {
                    osVersionSet.add(PairP.create(maxAndAvgReferenceScoreJson.getOsType(), maxAndAvgReferenceScoreJson.getOsVersion()));
                }
            }
        }
        ArrayList<PairP<String, String>> sortedList = new ArrayList<>(osVersionSet);
        Collections.sort(sortedList, Flamenco.productCtrl().getOSTypeAndVersionComparator());
        return sortedList;
    }

    /**
     * A null OS type is kept in the result if an entry for the test has one.
     */
    public ArrayList<String> getOSTypes(TestAndPresetType testAndPresetType) {
        Set<String> osVersionSet = new HashSet<>();
        if (referenceScores != null) {
            for (MaxAndAvgReferenceScoreJson maxAndAvgReferenceScoreJson : referenceScores) {
                if (maxAndAvgReferenceScoreJson.getTestAndPresetType() != null && maxAndAvgReferenceScoreJson.getTestAndPresetType().equals(testAndPresetType)) {
                    osVersionSet.add(maxAndAvgReferenceScoreJson.getOsType());
                }
            }
        }

        ArrayList<String> sortedList = new ArrayList<>(osVersionSet);
        Collections.sort(sortedList, Flamenco.productCtrl().getOSTypeComparator());

        return sortedList;
    }

    /**
     * Versions are wrapped in pairs with their type only so the type-and-version comparator can
     * order them; the Rx chain then maps each pair to its version and blockingGet returns the list
     * synchronously. A null osType gives an empty list, since equals(null) is false.
     */
    public List<String> getOSVersions(TestAndPresetType testAndPresetType, String osType) {
        Set<PairP<String, String>> osVersionSet = new HashSet<>();
        if (referenceScores != null) {
            for (MaxAndAvgReferenceScoreJson ref : referenceScores) {
                if (ref.getOsType() != null && ref.getTestAndPresetType() != null && ref.getTestAndPresetType().equals(testAndPresetType)) {
                    if (ref.getOsType().equals(osType)) osVersionSet.add(PairP.create(osType, ref.getOsVersion()));
                }
            }
        }

        List<PairP<String, String>> sortedList = new ArrayList<>(osVersionSet);
        Collections.sort(sortedList, Flamenco.productCtrl().getOSTypeAndVersionComparator());

        return Observable.fromIterable(sortedList)
                .map(input -> input.second)
                .toList()
                .blockingGet();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel reads values by position, so this order must match the Parcel constructor exactly and
     * a new field must be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timestamp);
        dest.writeTypedList(this.referenceScores);
        dest.writeInt(this.resultCount);
        dest.writeInt(this.totalResultCount);
    }

    protected DeviceListMetadata(Parcel in) {
        this.timestamp = in.readString();
        this.referenceScores = in.createTypedArrayList(MaxAndAvgReferenceScoreJson.CREATOR);
        this.resultCount = in.readInt();
        this.totalResultCount = in.readInt();
    }

    public static final Creator<DeviceListMetadata> CREATOR = new Creator<DeviceListMetadata>() {
        @Override
        public DeviceListMetadata createFromParcel(Parcel source) {
            return new DeviceListMetadata(source);
        }

        @Override
        public DeviceListMetadata[] newArray(int size) {
            return new DeviceListMetadata[size];
        }
    };
}
