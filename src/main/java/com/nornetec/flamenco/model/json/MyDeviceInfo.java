/*
 * Immutable snapshot of device identity strings, such as brand, model, SoC, CPU, GPU, OS version,
 * hardware and SKU values, plus a Dimension, all set once by the constructor with no setters. It
 * can be passed between Android components as a Parcelable and printed through toString. Three
 * different field orders are in play (declaration, constructor parameters and parcel layout), so
 * each must be followed on its own terms.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyDeviceInfo implements Parcelable {

    // Android Build information
    private final String brand;
    private final String model;
    private final String device;
    private final String manufacturer;
    private final String socModel;
    private final String socManufacturer;

    private final String cpuModel;
    private final String cpuModel2;

    private final String gpuModel;
    private final String osVersion;
    private final Dimension dimension;
    private final String hardware;
    private final String sku;
    private final String odmSku;

    /**
     * Parameter order differs from field order: cpuModel, cpuModel2 and gpuModel come before
     * osVersion and dimension, and socModel and socManufacturer come last. All parameters but
     * dimension are Strings, so swapped arguments compile without error and land in the wrong
     * fields.
     */
    public MyDeviceInfo(String brand,
                        String model,
                        String device,
                        String manufacturer,
                        String cpuModel,
                        String cpuModel2,
                        String gpuModel,
                        String osVersion,
                        Dimension dimension,
                        String hardware,
                        String sku,
                        String odmSku,
                        String socModel,
                        String socManufacturer) {
        this.brand = brand;
        this.model = model;
        this.device = device;
        this.manufacturer = manufacturer;
        this.cpuModel = cpuModel;
        this.cpuModel2 = cpuModel2;
        this.gpuModel = gpuModel;
        this.dimension = dimension;
        this.osVersion = osVersion;
        this.hardware = hardware;
        this.sku = sku;
        this.odmSku = odmSku;
        this.socModel = socModel;
        this.socManufacturer = socManufacturer;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getDevice() {
        return device;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public Dimension getDimension() {
        return dimension;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public String getCpuModel2() {
        return cpuModel2;
    }

    public String getGpuModel() {
        return gpuModel;
    }

    public String getHardware() {
        return hardware;
    }

    public String getSku() {
        return sku;
    }

    public String getOdmSku() {
        return odmSku;
    }

    public String getSocModel() {
        return socModel;
    }

    public String getSocManufacturer() {
        return socManufacturer;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen strings first and the Dimension last as a nested Parcelable; the Parcel
     * constructor reads in exactly this order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brand);
        dest.writeString(this.model);
        dest.writeString(this.device);
        dest.writeString(this.manufacturer);
        dest.writeString(this.cpuModel);
        dest.writeString(this.cpuModel2);
        dest.writeString(this.gpuModel);
        dest.writeString(this.osVersion);
        dest.writeString(this.hardware);
        dest.writeString(this.sku);
        dest.writeString(this.odmSku);
        dest.writeString(this.socModel);
        dest.writeString(this.socManufacturer);
        dest.writeParcelable(this.dimension, flags);
    }

    protected MyDeviceInfo(Parcel in) {
        this.brand = in.readString();
        this.model = in.readString();
        this.device = in.readString();
        this.manufacturer = in.readString();
        this.cpuModel = in.readString();
        this.cpuModel2 = in.readString();
        this.gpuModel = in.readString();
        this.osVersion = in.readString();
        this.hardware = in.readString();
        this.sku = in.readString();
        this.odmSku = in.readString();
        this.socModel = in.readString();
        this.socManufacturer = in.readString();
        // Passing Dimension's class loader lets readParcelable find its CREATOR; a null written by
        // writeParcelable is read back as null.
        this.dimension = in.readParcelable(Dimension.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel and to size arrays
     * through newArray.
     */
    public static final Creator<MyDeviceInfo> CREATOR = new Creator<MyDeviceInfo>() {
        @Override
        public MyDeviceInfo createFromParcel(Parcel source) {
            return new MyDeviceInfo(source);
        }

        @Override
        public MyDeviceInfo[] newArray(int size) {
            return new MyDeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as the word null, and dimension is printed through its own toString.
        return "MyDeviceInfo{" +
                "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", device='" + device + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", cpuModel='" + cpuModel + '\'' +
                ", cpuModel2='" + cpuModel2 + '\'' +
                ", gpuModel='" + gpuModel + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", dimension=" + dimension + '\'' +
                ", hardware=" + hardware + '\'' +
                ", sku=" + sku + '\'' +
                ", odmSku=" + odmSku + '\'' +
                ", socModel=" + socModel + '\'' +
                ", socManufacturer=" + socManufacturer +
                '}';
    }
}
