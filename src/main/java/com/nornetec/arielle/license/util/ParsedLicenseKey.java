package com.nornetec.arielle.license.util;

/**
 * The parts of a key text that matched the key format, before any check: the product and type
 * codes, the end date (yyyyMMdd, dated keys only, else null) and the 20 data characters.
 */
public class ParsedLicenseKey {

    private String productCode;
    private String typeCode;
    private String endDate;
    private String data;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
