/*
 * Holds one device record that Jackson reads from JSON, ignoring unknown properties, and that
 * Android passes between components as a Parcelable. The id, name and brand/model pair lists feed
 * getName and getIdentified. The free-form data map of spec strings is turned into localized text
 * by getters such as getRam, getDimensions and the private value overloads, which fall back to a
 * "not available" resource string when a key is missing. getDeviceHwInfos collects those texts, in
 * a fixed order, into TextInfo rows through SingleDeviceFragment.addTextInfo. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same sequence.
 */
package com.nornetec.flamenco.model.json;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.device.DisplayDetails;
import com.nornetec.flamenco.model.device.TextInfo;
import com.nornetec.flamenco.ui.main.fragment.SingleDeviceFragment;
import com.nornetec.sereia.model.DeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With ignoreUnknown set, Jackson drops JSON keys that have no matching property instead of
 * failing the whole deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceJson implements Parcelable, BaseDeviceJson {
    /**
     * Shared instance built by the no-arg constructor, so every field keeps its default and both
     * lists are empty; getName on it therefore returns "unknown device 0".
     */
    public static final DeviceJson IRRELEVANT = new DeviceJson();

    /**
     * Joins brand, model, isA, variant and, when present, the marketing name into one string per
     * list entry; getName turns the same character back into spaces.
     */
    private static final String BRAND_MODEL_SEPARATOR = "|";
    /**
     * Plain English fallback for the chipset, CPU, GPU, architecture and chipset manufacturer
     * getters; unlike the Context-based getters it is not a localized resource.
     */
    private static final String UNKNOWN = "Unknown";

    private int id;
    private String name;
    private String imageUrl;
    /**
     * Spec values keyed by names such as "ram" or "display_width". It starts empty so that the
     * getters and writeToParcel can call get and size on it; the three-argument constructor and
     * setData store the caller's map itself.
     */
    private Map<String, String> data = new HashMap<>();
    private float popularity;
    private float rating;
    private int rank;
    /**
     * Four-part entries from addBrandModelPair. Both lists start empty so that getName and
     * getIdentified can call size() without a null check.
     */
    private List<String> brandModelPairs2 = new ArrayList<>();
    /**
     * Five-part entries, filled only when addBrandModelPair gets a non-empty marketing name.
     */
    private List<String> brandModelPairs3 = new ArrayList<>();
    private boolean mydevice;
    private boolean myDeviceOnly;
    private String hwChannelUrl;
    private DeviceType type;
    private MyDeviceInfo myDeviceInfo;
    private List<DeviceProductDataJson> productDatas = new ArrayList<>();
    /**
     * Written only by setIdentified and the Parcel constructor; getIdentified computes its answer
     * from the pair lists and does not read this field.
     */
    @JsonIgnore
    private boolean identified;
    /**
     * Kept out of JSON; in a parcel it is carried as an entry count followed by key and
     * string-list pairs.
     */
    @JsonIgnore
    private Map<String, List<String>> delisted = new HashMap<>();
    private String cpu;
    private String gpu;
    private String chipset;
    /**
     * Also written by setChipsetManufacturer, so getChipsetManufacturer reads this field.
     */
    private String manufacturer;
    private String cpuArchitecture;
    /**
     * Assigned only in the Parcel constructor and written back out in writeToParcel.
     */
    private String chipsetManufacturer;

    /**
     * Jackson needs this constructor to create an empty instance before it applies the JSON
     * properties through the setters.
     */
    public DeviceJson() {
    }

    public DeviceJson(String name, String imageUrl, Map<String, String> data) {
        this.data = data;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    /**
     * Fallback order is: the explicit name, then the first five-part pair, then the first
     * four-part pair, then the id. For example, with an empty name, no five-part pair and the
     * four-part pair "b|m|t|v", it returns "b m t v".
     */
    @Override
    public String getName() {
        if (name == null || name.length()==0) {
            //brand/model pairs use | as separator, which isn't pretty
            if (this.brandModelPairs3.size() > 0) {
                return this.brandModelPairs3.get(0).replace("|", " ");
            } else if (this.brandModelPairs2.size() > 0) {
                return this.brandModelPairs2.get(0).replace("|", " ");
            } else {
                return "unknown device " + this.id;
            }
        } else {
            return name;
        }
    }
    /**
     * Serialized as the JSON property "identified". It becomes true as soon as one
     * addBrandModelPair call, or a non-empty list set through a setter, puts an entry in either
     * list.
     */
    @JsonProperty("identified")
    public boolean getIdentified() {
        return brandModelPairs2.size() > 0 || brandModelPairs3.size() > 0;
    }

    @Override
    public String  getImageUrl() {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return "images/tablet.png";
        } else {
            return imageUrl;
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Always appends the four-part string. For example, ("B","M","T","V","") adds "B|M|T|V" to
     * brandModelPairs2 and leaves brandModelPairs3 unchanged. A null argument is appended as the
     * text "null" by StringBuilder.
     */
    public void addBrandModelPair(String brand, String model, String isA, String variant, String marketingName) {
        StringBuilder sb = new StringBuilder()
                .append(brand)
                .append(BRAND_MODEL_SEPARATOR)
                .append(model)
                .append(BRAND_MODEL_SEPARATOR)
                .append(isA)
                .append(BRAND_MODEL_SEPARATOR)
                .append(variant);

        this.brandModelPairs2.add(sb.toString());

        // When a marketing name is given, the five-part string is also stored, and getName prefers
        // it over the four-part one.
        if (marketingName != null && !marketingName.equals("")) {
            StringBuilder sb2 = new StringBuilder()
                    .append(brand)
                    .append(BRAND_MODEL_SEPARATOR)
                    .append(model)
                    .append(BRAND_MODEL_SEPARATOR)
                    .append(isA)
                    .append(BRAND_MODEL_SEPARATOR)
                    .append(variant)
                    .append(BRAND_MODEL_SEPARATOR)
                    .append(marketingName);
            this.brandModelPairs3.add(sb2.toString());
        }
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setChipset(String chipset) {
        this.chipset = chipset;
    }

    public void setGpu(String gpu) {
        this.gpu = gpu;
    }

    public void setCpuArchitecture(String cpuArchitecture) {
        this.cpuArchitecture = cpuArchitecture;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * This getter and the three below map null and "" to UNKNOWN, so getDeviceHwInfos never passes
     * null for these rows.
     */
    public String getChipset() {
        if (this.chipset == null || this.chipset.equals("")) {
            return UNKNOWN;
        } else {
            return this.chipset;
        }
    }

    public String getGpu() {
        if (this.gpu == null || this.gpu.equals("")) {
            return UNKNOWN;
        } else {
            return this.gpu;
        }
    }

    public String getCpu() {
        if (this.cpu == null || this.cpu.equals("")) {
            return UNKNOWN;
        } else {
            return this.cpu;
        }
    }

    public String getCpuArchitecture() {
        if (this.cpuArchitecture == null || this.cpuArchitecture.equals("")) {
            return UNKNOWN;
        } else {
            return this.cpuArchitecture;
        }
    }

    /**
     * Reads the manufacturer field, which setManufacturer and setChipsetManufacturer both fill, so
     * the value survives a JSON round trip.
     */
    public String getChipsetManufacturer() {
        if (this.manufacturer == null || this.manufacturer.equals("")) {
            return UNKNOWN;
        } else {
            return this.manufacturer;
        }
    }

    public float getPopularity() {
        return popularity;
    }

    public void setPopularity(float popularity) {
        this.popularity = popularity;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Replaces the list reference outright; passing null would make getName and getIdentified fail
     * on size().
     */
    public void setBrandModelPairs2(List<String> pairs2) {
        this.brandModelPairs2 = pairs2;
    }

    public void setBrandModelPairs3(List<String> pairs3) {
        this.brandModelPairs3 = pairs3;
    }

    public boolean isMyDeviceOnly() {
        return myDeviceOnly;
    }

    public void setMyDeviceOnly(boolean myDeviceOnly) {
        this.myDeviceOnly = myDeviceOnly;
    }

    public String getHwChannelUrl() {
        return hwChannelUrl;
    }

    public void setHwChannelUrl(String hwChannelUrl) {
        this.hwChannelUrl = hwChannelUrl;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in getName and getIdentified.
     */
    public List<String> getBrandModelPairs2() {
        return brandModelPairs2;
    }

    public List<String> getBrandModelPairs3() {
        return brandModelPairs3;
    }

    /**
     * Returns the live map, so changes made by a caller affect every spec getter and what gets
     * parcelled.
     */
    public Map<String,String> getData() {
        return data;
    }

    public void setData(Map<String,String> data) {
        this.data = data;
    }

    public boolean isMydevice() {
        return mydevice;
    }

    public void setMydevice(boolean mydevice) {
        this.mydevice = mydevice;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @JsonIgnore
    public void setIdentified(boolean identified) {
        this.identified = identified;
    }

    public void setChipsetManufacturer(String chipsetManufacturer) {
        this.manufacturer = chipsetManufacturer;
    }

    public MyDeviceInfo getMyDeviceInfo() {
        return myDeviceInfo;
    }

    public void setMyDeviceInfo(MyDeviceInfo myDeviceInfo) {
        this.myDeviceInfo = myDeviceInfo;
    }

    public List<DeviceProductDataJson> getProductDatas() {
        return productDatas;
    }

    public void setProductDatas(List<DeviceProductDataJson> productDatas) {
        this.productDatas = productDatas;
    }

    /**
     * Ignored in both directions, so delisted reaches this object only through setDelisted or a
     * parcel.
     */
    @JsonIgnore
    public Map<String, List<String>> getDelisted() {
        return delisted;
    }

    @JsonIgnore
    public void setDelisted(Map<String, List<String>> delisted) {
        this.delisted = delisted;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    @Override
    public DeviceType getType() {
        return type;
    }

    /**
     * The resolution is formatted only when both width and height are non-empty. For example,
     * width "1080" with no height passes null as the resolution. Type, size and protection are
     * passed as raw map values, which may be null.
     */
    public DisplayDetails buildDisplayInfo(Context context) {

        String width = data.get("display_width");
        String height = data.get("display_height");

        String resolution = !StringUtils.isEmptyOrNull(width) && !StringUtils.isEmptyOrNull(height) ? context.getString(R.string.flm_device_display_size_value, width, height) : null;

        return new DisplayDetails(context,
                resolution,
                data.get("display_type"),
                data.get("display_size"),
                data.get("display_protection")
        );
    }

    /**
     * With "8.0" and "2.07", the two formatted values are joined by ", ". With only the secondary
     * value, no separator is added because the builder is still empty. With neither, the "not
     * available" text is returned.
     */
    public String getCameraInfos(Context context) {
        //primary_camera_resolution":"8.0
        //secondary_camera_resolution":"2.07"
        final String cam1 = data.get("primary_camera_resolution");
        final String cam2 = data.get("secondary_camera_resolution");
        final StringBuilder camSpec = new StringBuilder();

        if (!StringUtils.isEmptyOrNull(cam1))
            camSpec.append(context.getString(R.string.flm_device_camera_mp_value, cam1));

        if (!StringUtils.isEmptyOrNull(cam2)) {
            if (camSpec.length() > 0)
                camSpec.append(", ");
            camSpec.append(context.getString(R.string.flm_device_camera_mp_value, cam2));
        }

        if (camSpec.length() > 0)
            return camSpec.toString();
        else
            return context.getString(R.string.flm_data_not_available);
    }

    /**
     * Picks the data key for the requested band and returns its raw value, or null when the key is
     * absent; unlike the other getters there is no "not available" fallback. The default branch
     * gives an empty string for any constant beyond the three handled ones.
     */
    public String getNetworks(Context context, NetworkType type) {

        String result;
        String label;

        switch (type) {
            case TWOG:
                result = data.get("network2g");
                label = context.getString(R.string.flm_device_2gall);
                break;
            case THREEG:
                result = data.get("network3g");
                label = context.getString(R.string.flm_device_3gall);
                break;
            case FOURG:
                result = data.get("network4g");
                label = context.getString(R.string.flm_device_4gall);
                break;
            default:
                result = "";
                label = "";
        }

        // The value is trimmed and compared ignoring case, so " Varies By Model " is also replaced
        // by the localized all-bands label.
        if (result != null && result.trim().equalsIgnoreCase("varies by model")) {
            result = label;
        }

        return result;
    }

    /**
     * Checks only for null, so an empty "ram" string is still formatted with the MB unit, whereas
     * getBattery treats empty as missing.
     */
    public String getRam(Context context) {

        final String ram = data.get("ram");
        return ram != null ? context.getString(R.string.flm_formatter_value_with_unit_mb, ram) : context.getString(R.string.flm_data_not_available);
    }

    public String getBluetooth(Context context) {
        return value(context, "bluetooth");
    }

    public String getWlan(Context context) {
        return value(context, "wlan");
    }

    public String getNFC(Context context) {
        return value(context, "nfc");
    }

    public String getUSB(Context context) {
        return value(context, "usb");
    }

    /**
     * All three measurements must be non-empty; if any one is missing, the whole row shows "not
     * available" rather than a partial size.
     */
    public String getDimensions(Context context) {

        final String height = data.get("height");
        final String width = data.get("width");
        final String thickness = data.get("thickness");

        if (!StringUtils.isEmptyOrNull(height) && !StringUtils.isEmptyOrNull(width) && !StringUtils.isEmptyOrNull(thickness)) {
            return context.getString(R.string.flm_device_dimensions_value, height, width, thickness);
        } else {
            return context.getString(R.string.flm_data_not_available);
        }
    }

    /**
     * A stored "150" becomes "150 g", with the unit added after a space by value.
     */
    public String getWeight(Context context) {
        return value(context, "weight", "g");
    }

    public String getBattery(Context context) {

        final String bc = data.get("battery_capacity");

        return StringUtils.isEmptyOrNull(bc) ? context.getString(R.string.flm_data_not_available) :
                context.getString(R.string.flm_device_battery_value, bc);
    }

    public String getInternalStorage(Context context) {
        return value(context, "internal_storage", "GB");
    }

    public String getExternalStorage(Context context) {
        return value(context, "external_storage");
    }

    public String getGPS(Context context) {
        return value(context, "gps");
    }

    public String getAGPS(Context context) {
        return value(context, "agps");
    }

    public String getRadio(Context context) {
        return value(context, "radio");
    }

    /**
     * Joined with a plain format string, not a resource, so "Android" and "13" become "Android
     * 13"; if either part is empty, the localized "not available" text is returned.
     */
    public String getOsVersionFormatted(Context context) {
        final String os = data.get("os");
        final String osVersion = data.get("os_version");
        return !StringUtils.isEmptyOrNull(os) && !StringUtils.isEmptyOrNull(osVersion) ?
                String.format("%1$s %2$s", os, osVersion) :
                context.getString(R.string.flm_data_not_available);
    }

    /**
     * Shared path for the attributes that are shown as-is, without a unit.
     */
    private String value(Context context, String attr) {
        return value(context, attr, null);
    }

    /**
     * Only a missing key (null) falls back to "not available"; an empty value is returned as
     * empty, or as " GB" when a unit is given. For example, internal_storage "64" gives "64 GB".
     */
    private String value(Context context, String attr, String unit) {

        final String value = data.get(attr);

        if (value != null) {
            if (unit != null) {
                return value + " " + unit;
            } else {
                return value;
            }
        } else {
            return context.getString(R.string.flm_data_not_available);
        }
    }

    @Override
    public String toString() {
        return "DeviceJson{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", data=" + data +
                ", popularity=" + popularity +
                ", rating=" + rating +
                ", mydevice=" + mydevice +
                ", rank=" + rank +
                ", brandModelPairs2=" + brandModelPairs2 +
                ", brandModelPairs3=" + brandModelPairs3 +
                ", myDeviceOnly=" + myDeviceOnly +
                ", hwChannelUrl='" + hwChannelUrl + '\'' +
                ", type=" + type +
                ", myDeviceInfo=" + myDeviceInfo +
                ", productDatas=" + productDatas +
                ", identified=" + identified +
                ", delisted=" + delisted +
                ", memory='" + cpu + '\'' +
                ", memory='" + gpu + '\'' +
                ", chipset='" + chipset + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", cpuArchitecture='" + cpuArchitecture + '\'' +
                ", chipsetManufacturer='" + chipsetManufacturer + '\'' +
                '}';
    }

    /**
     * Returns zero because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps are written as a count followed by key/value pairs, and booleans as one byte each. The
     * Parcel constructor reads back in this exact order, so any field added or moved here must be
     * changed there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        // Requires data to be non-null at this point, since size() is called on it; the same holds
        // for delisted further down.
        dest.writeInt(this.data.size());
        for (Map.Entry<String, String> entry : this.data.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeFloat(this.popularity);
        dest.writeFloat(this.rating);
        dest.writeByte(this.mydevice ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rank);
        dest.writeStringList(this.brandModelPairs2);
        dest.writeStringList(this.brandModelPairs3);
        dest.writeByte(this.myDeviceOnly ? (byte) 1 : (byte) 0);
        dest.writeString(this.hwChannelUrl);
        // Stores the enum ordinal, with -1 for null. The reader indexes DeviceType.values() with
        // it, so both sides must use the same enum constant order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeParcelable(this.myDeviceInfo, flags);
        dest.writeTypedList(this.productDatas);
        dest.writeByte(this.identified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.delisted.size());
        for (Map.Entry<String, List<String>> entry : this.delisted.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeStringList(entry.getValue());
        }
        dest.writeString(this.cpu);
        dest.writeString(this.gpu);
        dest.writeString(this.chipset);
        dest.writeString(this.manufacturer);
        dest.writeString(this.cpuArchitecture);
        dest.writeString(this.chipsetManufacturer);
    }

    /**
     * Mirrors writeToParcel step by step; each map is pre-sized to the count read just before its
     * entries.
     */
    protected DeviceJson(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.imageUrl = in.readString();
        int dataSize = in.readInt();
        this.data = new HashMap<>(dataSize);
        for (int i = 0; i < dataSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.data.put(key, value);
        }
        this.popularity = in.readFloat();
        this.rating = in.readFloat();
        this.mydevice = in.readByte() != 0;
        this.rank = in.readInt();
        this.brandModelPairs2 = in.createStringArrayList();
        this.brandModelPairs3 = in.createStringArrayList();
        this.myDeviceOnly = in.readByte() != 0;
        this.hwChannelUrl = in.readString();
        int tmpType = in.readInt();
        // -1 restores a null type; any other value is used as an index into the enum constants.
        this.type = tmpType == -1 ? null : DeviceType.values()[tmpType];
        // Uses MyDeviceInfo's class loader so that readParcelable can resolve that class.
        this.myDeviceInfo = in.readParcelable(MyDeviceInfo.class.getClassLoader());
        this.productDatas = in.createTypedArrayList(DeviceProductDataJson.CREATOR);
        this.identified = in.readByte() != 0;
        int delistedSize = in.readInt();
        this.delisted = new HashMap<>(delistedSize);
        for (int i = 0; i < delistedSize; i++) {
            String key = in.readString();
            ArrayList<String> value = in.createStringArrayList();
            this.delisted.put(key, value);
        }
        this.cpu = in.readString();
        this.gpu = in.readString();
        this.chipset = in.readString();
        this.manufacturer = in.readString();
        this.cpuArchitecture = in.readString();
        this.chipsetManufacturer = in.readString();
    }

    /**
     * Android locates this field by name to rebuild instances from a parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<DeviceJson> CREATOR = new Parcelable.Creator<DeviceJson>() {
        @Override
        public DeviceJson createFromParcel(Parcel source) {
            return new DeviceJson(source);
        }

        @Override
        public DeviceJson[] newArray(int size) {
            return new DeviceJson[size];
        }
    };

    /**
     * Returns an empty list when data is null. Otherwise it adds one row per call, in the order of
     * the calls below, so rearranging these lines changes the on-screen order.
     */
    public List<TextInfo> getDeviceHwInfos(Context context) {
        List<TextInfo> items = new ArrayList<>();

        if (getData() == null) return items;

        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_chipset, getChipset());
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_cpu, getCpu());
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_gpu, getGpu());
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_ram, getRam(context));

        // Built once and reused for the three display rows that follow, instead of reformatting
        // the resolution for each row.
        DisplayDetails displayDetails = buildDisplayInfo(context);
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_display_type, displayDetails.getType());
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_display_size_label, displayDetails.getSizeInches());
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_display_resolution, displayDetails.getResolution());
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_camera, getCameraInfos(context));

        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_bluetooth, getBluetooth(context));
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_wlan, getWlan(context));
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_nfc, getNFC(context));
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_usb, getUSB(context));

        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_dimensions_label, getDimensions(context));
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_weight, getWeight(context));
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_battery, getBattery(context));

        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_internal_storage, getInternalStorage(context));
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_external_storage, getExternalStorage(context));

        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_gps, getGPS(context));
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_assisted_gps, getAGPS(context));
        SingleDeviceFragment.addTextInfo(context, items, R.string.flm_device_radio, getRadio(context));

        return items;
    }

    /**
     * Selects which data key and which all-bands label getNetworks uses.
     */
    public enum NetworkType {
        TWOG, THREEG, FOURG
    }
}
