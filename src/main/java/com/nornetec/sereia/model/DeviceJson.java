/*
 * A Jackson-mapped record of one device: its id and name, image link, hardware strings, a
 * free-form string map, encoded brand/model entries, benchmark results and per-product data.
 * Reading JSON ignores unknown properties, and the delisted map never appears in JSON. Several
 * getters fill gaps instead of returning blanks: the name falls back to the first encoded
 * brand/model entry, hardware fields fall back to "Unknown", and the image falls back to a default
 * path. addBrandModelPair fills the two entry lists that getName and getIdentified read. The
 * lookup methods scan results and productDatas in list order and return the first match, or every
 * match.
 */
package com.nornetec.sereia.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.model.json.DeviceProductDataJson;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceJson {
    /**
     * Joins the parts of each brand/model entry; getName turns every separator into a space, so
     * "Acme|X1|x1|acme" is shown as "Acme X1 x1 acme".
     */
    private static final String BRAND_MODEL_SEPARATOR = "|";

    private int id;
    private String name;
    private String imageUrl;
    private String chipset;
    private String gpu;
    private String cpu;
    private String cpuArchitecture;
    private String manufacturer;
    private String hwChannelUrl;
    private Map<String,String> data = new HashMap<>();
    /**
     * Four-part entries brand|model|device|manufacturerProduct; addBrandModelPair always adds one
     * here.
     */
    private List<String> brandModelPairs2 = new ArrayList<>();
    /**
     * Five-part entries, the four parts above plus cpuAndArchitecture, added only when that value
     * is non-empty.
     */
    private List<String> brandModelPairs3 = new ArrayList<>();

    private List<ResultJson> results = new ArrayList<>();
    private List<DeviceProductDataJson> productDatas = new ArrayList<>();
    @JsonIgnore
    private Map<String, List<String>> delisted = new HashMap<>();

    private float popularity;
    private float rating;
    private boolean mydevice;
    private boolean myDeviceOnly;
    private int rank;
    private String chipsetManufacturer;
    @JsonIgnore
    private boolean identified;

    private MyDeviceInfo myDeviceInfo;

    private DeviceType type;

    /**
     * The imageUrl argument becomes the value getImageUrl returns. Null arguments throw
     * NullPointerException.
     */
    public DeviceJson(final String name, final String imageUrl, final Map<String, String> data) {
        // All three are checked before any field is set, and the data map is stored as the
        // caller's own instance rather than a copy.
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(imageUrl);
        Preconditions.checkNotNull(data);

        this.data = data;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public DeviceJson() {
    }

    public String getName() {
        // Fallback order is the first five-part entry, then the first four-part entry, then the
        // id; with no entries and id 42 the result is "unknown device 42".
        if (name == null || name.isEmpty()) {
            if (brandModelPairs3.size() > 0) {
                return brandModelPairs3.get(0).replace(BRAND_MODEL_SEPARATOR, " ");
            } else if (brandModelPairs2.size() > 0) {
                return brandModelPairs2.get(0).replace(BRAND_MODEL_SEPARATOR, " ");
            }
            return "unknown device " + id;
        }
        return name;
    }

    @JsonProperty("identified")
    public boolean getIdentified() {
        // Written to JSON as "identified" and computed only from the two entry lists, so it turns
        // true as soon as addBrandModelPair has run once; the identified field is not consulted.
        return brandModelPairs2.size() > 0 || brandModelPairs3.size() > 0;
    }

    public String getImageUrl() {
        if (imageUrl == null || imageUrl.isEmpty()) {
            // Both null and empty select this default path.
            return "images/tablet.png";
        }
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void addBrandModelPair(final String brand, final String model, final String device,
            final String manufacturerProduct, final String cpuAndArchitecture) {
        // Java string concatenation turns a null part into the text "null". For example,
        // ("Acme","X1","x1","acme","") adds "Acme|X1|x1|acme" here and nothing to the five-part
        // list.
        brandModelPairs2.add(brand + BRAND_MODEL_SEPARATOR + model + BRAND_MODEL_SEPARATOR + device + BRAND_MODEL_SEPARATOR + manufacturerProduct);
        if (cpuAndArchitecture != null && !cpuAndArchitecture.equals("")) {
            brandModelPairs3.add(
                    brand + BRAND_MODEL_SEPARATOR + model + BRAND_MODEL_SEPARATOR + device + BRAND_MODEL_SEPARATOR + manufacturerProduct + BRAND_MODEL_SEPARATOR + cpuAndArchitecture);
        }
    }

    public void setCpu(final String cpu) {
        this.cpu = cpu;
    }

    public void setChipset(final String chipset) {
        this.chipset = chipset;
    }

    public void setGpu(final String gpu) {
        this.gpu = gpu;
    }

    public void setCpuArchitecture(final String cpuArchitecture) {
        this.cpuArchitecture = cpuArchitecture;
    }

    public void setManufacturer(final String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getChipset() {
        // This and the next three getters map null and "" alike to "Unknown", so JSON output
        // carries "Unknown" in place of a missing value.
        if (chipset == null || chipset.equals("")) {
            return "Unknown";
        }
        return chipset;
    }

    public String getGpu() {
        if (gpu == null || gpu.equals("")) {
            return "Unknown";
        }
        return gpu;
    }

    public String getCpu() {
        if (cpu == null || cpu.equals("")) {
            return "Unknown";
        }
        return cpu;
    }

    public String getCpuArchitecture() {
        if (cpuArchitecture == null || cpuArchitecture.equals("")) {
            return "Unknown";
        }
        return cpuArchitecture;
    }

    public String getChipsetManufacturer() {
        // Reads manufacturer, which setManufacturer and setChipsetManufacturer both fill, so the
        // value survives a JSON round trip.
        if (manufacturer == null || manufacturer.equals("")) {
            return "Unknown";
        }
        return manufacturer;
    }

    public float getPopularity() {
        return popularity;
    }

    public void setPopularity(final float popularity) {
        this.popularity = popularity;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(final float rating) {
        this.rating = rating;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    /**
     * The list is stored as given; it must not be null, because getName and getIdentified call
     * size() on both lists.
     */
    public void setBrandModelPairs2(List<String> brandModelPairs) {
        this.brandModelPairs2 = brandModelPairs;
    }

    public void setBrandModelPairs3(List<String> brandModelPairs) {
        this.brandModelPairs3 = brandModelPairs;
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

    public List<String> getBrandModelPairs2() {
        return brandModelPairs2;
    }

    public List<String> getBrandModelPairs3() {
        return brandModelPairs3;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(final Map<String, String> data) {
        this.data = data;
    }

    public boolean isMydevice() {
        return mydevice;
    }

    public void setMydevice(final boolean mydevice) {
        this.mydevice = mydevice;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(final int rank) {
        this.rank = rank;
    }

    @JsonIgnore
    public void setIdentified(final boolean identified) {
        this.identified = identified;
    }

    public void setChipsetManufacturer(final String chipsetManufacturer) {
        // Shares its target with setManufacturer, so whichever of the two is called last decides
        // what getChipsetManufacturer returns.
        this.manufacturer = chipsetManufacturer;
    }

    public MyDeviceInfo getMyDeviceInfo() {
        return myDeviceInfo;
    }

    public void setMyDeviceInfo(final MyDeviceInfo myDeviceInfo) {
        this.myDeviceInfo = myDeviceInfo;
    }

    public List<ResultJson> getResults() {
        return results;
    }

    public void setResults(final List<ResultJson> results) {
        this.results = results;
    }

    public List<DeviceProductDataJson> getProductDatas() {
        return productDatas;
    }

    public void setProductDatas(final List<DeviceProductDataJson> productDatas) {
        this.productDatas = productDatas;
    }

    @JsonIgnore
    public Map<String, List<String>> getDelisted() {
        return delisted;
    }

    @JsonIgnore
    public void setDelisted(final Map<String, List<String>> delisted) {
        this.delisted = delisted;
    }

    /**
     * If result doesn't exist returns empty list.
     */
    @JsonIgnore
    public List<ResultJson> getResult(final TestAndPresetType testAndPresetType) {

        // Builds a fresh list holding every result of the given type, in results order, so
        // changing it leaves results untouched; the argument must not be null, because equals is
        // called on it.
        List<ResultJson> useResults = new ArrayList<>();
        for (final ResultJson result : getResults()) {
            if (testAndPresetType.equals(result.getTestAndPresetType())) {
                useResults.add(result);
            }
        }
        return useResults;
    }

    /**
     * Returns <code>null</code> if result doesn't exist.
     */
    @JsonIgnore
    public ResultJson getResult(final TestAndPresetType testAndPresetType, final String osVersion) {
        for (final ResultJson result : getResults()) {
            if (testAndPresetType.equals(result.getTestAndPresetType())) {
                // A null or empty osVersion matches any OS, so only the type decides and the first
                // result of that type wins.
                if (osVersion == null || osVersion.isEmpty() || osVersion.equals(result.getOsVersion())) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Returns <code>null</code> if productData doesn't exist.
     */
    @JsonIgnore
    public DeviceProductDataJson getProductData(final Product product) {
        for (final DeviceProductDataJson productData : getProductDatas()) {
            // Products are compared by reference with ==, and the first entry whose product
            // matches is returned.
            if (productData.getProduct() == product) {
                return productData;
            }
        }
        return null;
    }

    public void setType(final DeviceType deviceType) {
        this.type = deviceType;
    }

    public DeviceType getType() {
        return this.type;
    }

}
