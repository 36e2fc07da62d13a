/*
 * Holds the optional minimum platform, graphics and memory requirements read from JSON through the
 * annotated constructor, with no validation or defaults, so any field may be null. Instances are
 * value objects: equals and hashCode cover all six fields, and the nested ESVersionWithExtensions
 * pairs a version with groups of extension names under the same rules.
 */
package com.nornetec.arielle.productdb;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.Version;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

public class CompatibilityRequirements {

  private Integer minSdkVersion;
  private String minAndroidVersion;

  private Version minGlesVersion;

  private List<ESVersionWithExtensions> glesExtensions;
  private Set<String> incompatibleGlesDrivers;
  private String minRamRequirement;


  /**
   * Jackson maps the JSON keys "sdkVersion" and "glesVersion" onto the minSdkVersion and
   * minGlesVersion fields, so renaming a field leaves the JSON shape unchanged, but renaming a key
   * does not.
   */
  @JsonCreator
  public CompatibilityRequirements(
      @JsonProperty("sdkVersion") @Nullable Integer minSdkVersion,
      @JsonProperty("minAndroidVersion") @Nullable String minAndroidVersion,
      @JsonProperty("glesVersion") @Nullable Version minGlesVersion,
      @JsonProperty("glesExtensions") @Nullable List<ESVersionWithExtensions> glesExtensions,
      @JsonProperty("incompatibleGlesDrivers") @Nullable Set<String> incompatibleGlesDrivers,
      @JsonProperty("minRamRequirement") @Nullable String minRamRequirement) {

    this.minSdkVersion = minSdkVersion;
    this.minAndroidVersion = minAndroidVersion;
    this.minGlesVersion = minGlesVersion;
    // The collections are stored as passed in and are not copied, so the caller and the getters
    // share the same list and set.
    this.glesExtensions = glesExtensions;
    this.incompatibleGlesDrivers = incompatibleGlesDrivers;
    this.minRamRequirement = minRamRequirement;
  }

  public Integer getMinSdkVersion() {
    return minSdkVersion;
  }

  public String getMinAndroidVersion() {
    return minAndroidVersion;
  }

  public Version getMinGlesVersion() {
    return minGlesVersion;
  }

  public List<ESVersionWithExtensions> getGlesExtensions() {
    return glesExtensions;
  }

  public Set<String> getIncompatibleGlesDrivers() {
    return incompatibleGlesDrivers;
  }

  public String getMinRamRequirement() {
    return minRamRequirement;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // base instance.
    if (o == null || getClass() != o.getClass()) return false;
    final CompatibilityRequirements that = (CompatibilityRequirements) o;
    // Objects.equals treats two nulls as equal, so two all-null instances compare equal, such as
    // the default that DlcProvidedBenchmarkTest builds.
    return Objects.equals(minSdkVersion, that.minSdkVersion) &&
        Objects.equals(minAndroidVersion, that.minAndroidVersion) &&
        Objects.equals(minGlesVersion, that.minGlesVersion) &&
        Objects.equals(glesExtensions, that.glesExtensions) &&
        Objects.equals(incompatibleGlesDrivers, that.incompatibleGlesDrivers) &&
        Objects.equals(minRamRequirement, that.minRamRequirement);
  }

  @Override
  public int hashCode() {
    return Objects
        .hash(minSdkVersion, minAndroidVersion, minGlesVersion, glesExtensions,
            incompatibleGlesDrivers, minRamRequirement);
  }

  public static class ESVersionWithExtensions {
    public final Version version;
    /**
     * Compared with set equality at both levels, so the order of the groups, and of the names
     * within a group, does not affect equals or hashCode.
     */
    public final Set<Set<String>> extensions;

    @JsonCreator
    public ESVersionWithExtensions(
        @JsonProperty("version") Version version,
        @JsonProperty("extensions") Set<Set<String>> extensions) {
      this.version = version;
      this.extensions = extensions;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      final ESVersionWithExtensions that = (ESVersionWithExtensions) o;
      return Objects.equals(version, that.version) &&
          Objects.equals(extensions, that.extensions);
    }

    @Override
    public int hashCode() {
      return Objects.hash(version, extensions);
    }
  }
}
