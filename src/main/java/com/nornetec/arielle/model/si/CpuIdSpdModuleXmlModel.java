/*
 * Holds one memory module's details as plain text, and toString renders them as a one-line summary
 * in which the numeric module type code is mapped to a memory type name.
 */
package com.nornetec.arielle.model.si;

public class CpuIdSpdModuleXmlModel {
    private final String moduleSpecification;
    private final String moduleSize;
    private final String moduleType;
    private final String marketingFrequency;
    private final String maxTransferRate;
    private final String manufacturer;

    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Every field defaults to the empty string, not null, so toString shows UNKNOWN as the type.
     */
    public CpuIdSpdModuleXmlModel() {
        this("", "", "", "", "", "");
    }

    public CpuIdSpdModuleXmlModel(String manufacturer, String moduleSpecification, String moduleSize, String moduleType, String marketingFrequency, String maxTransferRate) {
        this.manufacturer = manufacturer;
        this.moduleSpecification = moduleSpecification;
        this.moduleSize = moduleSize;
        this.moduleType = moduleType;
        this.marketingFrequency = marketingFrequency;
        this.maxTransferRate = maxTransferRate;
    }

    public String getModuleSpecification() {
        return moduleSpecification;
    }

    public String getModuleSize() {
        return moduleSize;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getMarketingFrequency() {
        return marketingFrequency;
    }

    public String getMaxTransferRate() {
        return maxTransferRate;
    }

    @Override
    public String toString() {
        // Stays empty when moduleType is null, which leaves the type slot of the summary blank.
        String moduleTypeString = "";
        if (moduleType != null) {
            // Only null is skipped. The empty default or any non-numeric text gives
            // UNKNOWN. Codes 7 and 8 both give DDR2, and unlisted codes give
            // UNKNOWN.
            switch (parseModuleTypeCode(moduleType)) {
                case 1: moduleTypeString = "SPM"; break;
                case 2: moduleTypeString = "RDRAM"; break;
                case 3: moduleTypeString = "EDO"; break;
                case 4: moduleTypeString = "FPM"; break;
                case 5: moduleTypeString = "SDRAM"; break;
                case 6: moduleTypeString = "DDR"; break;
                case 7:
                case 8: moduleTypeString = "DDR2"; break;
                case 9: moduleTypeString = "DDR3"; break;
                default: moduleTypeString = "UNKNOWN"; break;
            }
        }
        // Fields fill the pattern in order: manufacturer "M", size "2048", type "9", spec "S",
        // frequency "667" and rate "10600" give "M 2048MB DDR3 (S) 667MHz 10600MB/s".
        return String.format("%s %sMB %s (%s) %sMHz %sMB/s", manufacturer, moduleSize, moduleTypeString, moduleSpecification, marketingFrequency, maxTransferRate);
    }

    /** The module type's number, or -1 for an empty or non-numeric one. */
    public static int parseModuleTypeCode(String value) {
        try {
            // Accepts an optional sign but no surrounding spaces, so " 9" gives -1; a null value
            // also raises NumberFormatException and gives -1.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
