/*
 * Adds a string id, a device id and a test to the base distribution's fields, for both Jackson and
 * Parcel transport. The parcel holds the base class's fields first, then id, device id and test
 * name, and the Parcel constructor reads them in that same order.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;

/**
 * The score distribution of one test on one device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributionByDeviceAndTest extends BaseDistribution {

    /**
     * Shared sentinel for a failed request, recognised by identity only.
     */
    public static final DistributionByDeviceAndTest IRRELEVANT = new DistributionByDeviceAndTest();

    private String id;
    private int deviceId;
    private TestAndPresetType test;

    public DistributionByDeviceAndTest() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public TestAndPresetType getTest() {
        return test;
    }

    public void setTest(TestAndPresetType test) {
        this.test = test;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first because the Parcel constructor calls super(in) before
        // reading this class's three values.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeInt(this.deviceId);
        // The test is stored as its Java constant name and rebuilt through TestDb on read; a null
        // test is written as a null string and read back as null.
        dest.writeString(this.test == null ? null : this.test.getJavaConstantName());
    }

    protected DistributionByDeviceAndTest(Parcel in) {
        super(in);
        this.id = in.readString();
        this.deviceId = in.readInt();
        String testName = in.readString();
        this.test = testName == null ? null : TestDb.findTestByJavaConstantName(testName);
    }

    public static final Creator<DistributionByDeviceAndTest> CREATOR = new Creator<DistributionByDeviceAndTest>() {
        @Override
        public DistributionByDeviceAndTest createFromParcel(Parcel source) {
            return new DistributionByDeviceAndTest(source);
        }

        @Override
        public DistributionByDeviceAndTest[] newArray(int size) {
            return new DistributionByDeviceAndTest[size];
        }
    };
}
