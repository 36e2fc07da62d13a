/*
 * Holds one product and the delisting entries Jackson reads for it, and carries both across a
 * Parcel. writeToParcel and the Parcel constructor must keep the same order: product name, list
 * count, then for each delisting its test name, flag byte and OS version list.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.sereia.model.TestDelistedJson;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's data for one product: which of the product's tests are delisted for the device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceProductDataJson implements Parcelable {

    private Product product;
    /**
     * Starts empty so a JSON object without this field still yields a list; only a Parcel that
     * carried a null list leaves it null.
     */
    private List<TestDelistedJson> testDelistings = new ArrayList<>();

    /**
     * No-arg constructor used by Jackson.
     */
    public DeviceProductDataJson() {
    }

    public Product getProduct() {
        return product;
    }

    public List<TestDelistedJson> getTestDelistings() {
        return testDelistings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The product travels as its constant name and comes back through Product.valueOf; a null
        // product is written as a null string.
        dest.writeString(product == null ? null : product.name());
        // A count, then each delisting as test constant name, flag and OS versions.
        dest.writeInt(testDelistings == null ? -1 : testDelistings.size());
        if (testDelistings != null) {
            for (TestDelistedJson delisting : testDelistings) {
                dest.writeString(delisting.getTestAndPresetType() == null ? null : delisting.getTestAndPresetType().getJavaConstantName());
                dest.writeByte(delisting.isDelisted() ? (byte) 1 : (byte) 0);
                dest.writeStringList(delisting.getOsVersions());
            }
        }
    }

    protected DeviceProductDataJson(Parcel in) {
        String productName = in.readString();
        this.product = productName == null ? null : Product.valueOf(productName);
        int count = in.readInt();
        // A count of -1 means the writer had no list, so the field becomes null and the loop below
        // runs zero times; for a count of 2 the loop reads 2 × 3 values.
        this.testDelistings = count < 0 ? null : new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            TestDelistedJson delisting = new TestDelistedJson();
            String test = in.readString();
            // Rebuilds the test from the constant name that writeToParcel wrote; a null name stays
            // a null test.
            delisting.setTestAndPresetType(test == null ? null : TestDb.findTestByJavaConstantName(test));
            delisting.setDelisted(in.readByte() != 0);
            delisting.setOsVersions(in.createStringArrayList());
            this.testDelistings.add(delisting);
        }
    }

    public static final Creator<DeviceProductDataJson> CREATOR = new Creator<DeviceProductDataJson>() {
        @Override
        public DeviceProductDataJson createFromParcel(Parcel source) {
            return new DeviceProductDataJson(source);
        }

        @Override
        public DeviceProductDataJson[] newArray(int size) {
            return new DeviceProductDataJson[size];
        }
    };
}
