/*
 * Bundles one test type with a list of devices and a list of per-device-and-test distributions,
 * and carries all three across Android Parcels. The test is parcelled as its Java constant name
 * and resolved again through TestDb on read. Both lists are written as typed lists and rebuilt
 * with each element class's CREATOR. isEmpty reports true when either list has no entries.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;

import java.util.List;

public class PopularDevicesDistributions implements Parcelable {

    private TestAndPresetType test;
    private List<DeviceJson> devices;
    private List<DistributionByDeviceAndTest> distributions;

    public PopularDevicesDistributions(TestAndPresetType test, List<DeviceJson> devices,
                                       List<DistributionByDeviceAndTest> distributions) {
        this.test = test;
        this.devices = devices;
        this.distributions = distributions;
    }

    /**
     * Leaves all three fields null. Callers must set them before calling isEmpty or writeToParcel,
     * because both dereference the fields.
     */
    public PopularDevicesDistributions() {
    }

    public TestAndPresetType getTest() {
        return test;
    }

    public void setTest(TestAndPresetType test) {
        this.test = test;
    }

    public List<DeviceJson> getDevices() {
        return devices;
    }

    public List<DistributionByDeviceAndTest> getDistributions() {
        return distributions;
    }

    public void setDevices(List<DeviceJson> devices) {
        this.devices = devices;
    }

    public void setDistributions(List<DistributionByDeviceAndTest> distributions) {
        this.distributions = distributions;
    }

    /**
     * Reports true when either list is empty. For example, 3 devices with 0 distributions gives
     * true. Both lists must be non-null.
     */
    public boolean isEmpty() {
        return devices.isEmpty() || distributions.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The test is written by name rather than as an object, so test must be non-null here. The
        // Parcel constructor looks that name up again through TestDb.
        dest.writeString(this.test.getJavaConstantName());
        dest.writeTypedList(this.devices);
        dest.writeTypedList(this.distributions);
    }

    protected PopularDevicesDistributions(Parcel in) {
        // Reads must follow the write order: test name, then devices, then distributions.
        this.test = TestDb.findTestByJavaConstantName(in.readString());
        this.devices = in.createTypedArrayList(DeviceJson.CREATOR);
        this.distributions = in.createTypedArrayList(DistributionByDeviceAndTest.CREATOR);
    }

    public static final Creator<PopularDevicesDistributions> CREATOR =
        new Creator<PopularDevicesDistributions>() {
            @Override
            public PopularDevicesDistributions createFromParcel(Parcel source) {
                return new PopularDevicesDistributions(source);
            }

            @Override
            public PopularDevicesDistributions[] newArray(int size) {
                return new PopularDevicesDistributions[size];
            }
        };
}
