/*
 * Describes one benchmark test supplied by a DLC package. It holds the test type, version,
 * grouping, recommendation, visibility, compatibility requirements, license and other flags,
 * optional duration, and paths to curated settings files. The JSON constructor validates the test
 * type and version and fills in defaults for absent optional values. Curated settings start empty
 * and are filled in later, either by deserializeCuratedSettings, which reads each path as a
 * classpath resource, or by setCuratedSettings. Equals and hashCode include these loaded settings
 * along with every other field.
 */
package com.nornetec.arielle.productdb;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.structure.CuratedSettings;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.JsonUtil;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlcProvidedBenchmarkTest {

  private static final Logger logger = LoggerFactory.getLogger(DlcProvidedBenchmarkTest.class);

  /*
    Use of TestAndPresetType to identify DlcProvidedBenchmarkTest in collections requires that the benchmarkTest
    is set in the constructor and never modified later.
   */
  @Nonnull private final TestAndPresetType benchmarkTest;

  @Nonnull private final String version;
  @Nullable private final String comparableGroup;

  @Nullable private TestAndPresetType customTest;
  @Nullable private       String              defaultStressTest;
  @Nullable private final String              testVariantGroup;
  
  @Nonnull private final Double recommendation;
  private final         Boolean hidden;

  /**
   * Relative paths as read from the JSON "curatedSettings" key; each is appended to a base path
   * when loading.
   */
  private final ImmutableList<String> curatedSettingsPaths;

  /**
   * Loaded settings, kept separate from the paths; empty until deserializeCuratedSettings or
   * setCuratedSettings replaces it.
   */
  private ImmutableList<CuratedSettings> curatedSettings;

  private final ImmutableSet<DlcProvidedTestFlag> flags;
 
  private final CompatibilityRequirements requirements;

  /**
   * Left null when absent; unlike the other optional values it gets no default.
   */
  @Nullable
  private final Long testDuration;

  @JsonCreator
  public DlcProvidedBenchmarkTest(
      @JsonProperty("benchmarkTest") @Nonnull TestAndPresetType benchmarkTest,
      @JsonProperty("version") @Nonnull String version,
      @JsonProperty("comparableGroup") @Nullable String comparableGroup,
      @JsonProperty("customTest") @Nullable TestAndPresetType customTest,
      @JsonProperty("defaultStressTest") @Nullable String defaultStressTest,
      @JsonProperty("testVariantGroup") @Nullable String testVariantGroup,
      @JsonProperty("recommendation") @Nullable Double recommendation,
      @JsonProperty("hidden") @Nullable Boolean hidden,
      @JsonProperty("curatedSettings") @Nullable ImmutableList<String> curatedSettingsPaths,
      @JsonProperty("requirements") @Nullable CompatibilityRequirements requirements,
      @JsonProperty("flags") @Nullable ImmutableSet<DlcProvidedTestFlag> flags,
      @JsonProperty("testDuration") @Nullable Long testDuration) {
    // A null test type or version fails with NullPointerException, and the version message names
    // the test. The UNKNOWN placeholder type fails with IllegalArgumentException, so every
    // constructed instance has a concrete test type.
    Preconditions.checkNotNull(benchmarkTest);
    Preconditions.checkArgument(benchmarkTest != UnknownTestAndPresetType.UNKNOWN);
    Preconditions.checkNotNull(version, "version null for test %s", benchmarkTest);

    this.customTest = customTest;
    this.defaultStressTest = defaultStressTest;
    this.testVariantGroup = testVariantGroup;

    // Absent optional values are replaced so the getters for requirements, flags, recommendation,
    // hidden and curated settings paths never return null. The defaults are an all-null
    // requirements object, an empty flag set, a recommendation of 0.0, hidden false and no paths.
    if (requirements == null) {
      requirements = new CompatibilityRequirements(null, null, null, null, null, null);
    }

    if (flags == null) {
      flags = new ImmutableSet.Builder<DlcProvidedTestFlag>().build();
    }

    if (recommendation == null) {
      recommendation = 0.0;
    }

    if (hidden == null) {
      hidden = false;
    }

    if (curatedSettingsPaths == null) {
      curatedSettingsPaths = new ImmutableList.Builder<String>().build();
    }

    this.curatedSettings = new ImmutableList.Builder<CuratedSettings>().build();

    this.benchmarkTest = benchmarkTest;
    this.version = version;
    this.comparableGroup = comparableGroup;
    this.recommendation = recommendation;
    this.hidden = hidden;
    this.curatedSettingsPaths = curatedSettingsPaths;
    this.requirements = requirements;
    this.flags = flags;
    this.testDuration = testDuration;
  }

  /**
   * Rebuilds curatedSettings from curatedSettingsPaths in the same order, replacing whatever was
   * there. Each path is plain concatenation with no separator added: basePath "/settings/" with
   * fragment "a.json" gives "/settings/a.json", while "/settings" would give "/settingsa.json".
   * Class.getResourceAsStream resolves a path starting with "/" from the classpath root and any
   * other path relative to this class's package. Because curatedSettings takes part in equals and
   * hashCode, calling this changes the object's hash. It should therefore run before the instance
   * is used as a map key or set element.
   */
  public void deserializeCuratedSettings(String basePath) {
    ImmutableList.Builder<CuratedSettings> settingsBuilder = new ImmutableList.Builder<>();
    for (String settingsPathFragment : curatedSettingsPaths) {
      String settingsPath = basePath + settingsPathFragment;
      try {
        settingsBuilder.add(
            JsonUtil.getCommonCommonMapper()
                    .readValue(this.getClass().getResourceAsStream(settingsPath), CuratedSettings.class));
      } catch (IOException | IllegalArgumentException e) {
        // A missing file, or one that fails to read or deserialize, is logged and skipped. The
        // result can therefore hold fewer entries than curatedSettingsPaths, without any exception
        // reaching the caller.
        logger.warn("Failed to deserialize curated settings from: " + settingsPath, e);
      }
    }
    this.curatedSettings = settingsBuilder.build();
  }

  /**
   * Replaces the loaded settings directly without reading any files; like
   * deserializeCuratedSettings, it changes equals and hashCode.
   */
  public void setCuratedSettings(@Nonnull ImmutableList<CuratedSettings> curatedSettings) {
    this.curatedSettings = curatedSettings;
  }

  @Nonnull
  public String getTestVariantGroup() {
    return testVariantGroup;
  }

  public String getComparableGroup() {
    return comparableGroup;
  }

  @Nullable
  public TestAndPresetType getCustomTest() {
    return customTest;
  }

  @Nullable
  public String getDefaultStressTest() {
    return defaultStressTest;
  }

  public TestAndPresetType getBenchmarkTest() {
    return benchmarkTest;
  }

  public String getVersion() {
    return version;
  }

  public Boolean isHidden() {
    return hidden;
  }

  public Double getRecommendation() {
    return recommendation;
  }

  public ImmutableList<CuratedSettings> getCuratedSettings() {
    return curatedSettings;
  }

  public CompatibilityRequirements getRequirements() {
    return requirements;
  }

  public ImmutableSet<DlcProvidedTestFlag> getFlags() {
    return flags;
  }

  @Nonnull
  public ImmutableList<String> getCuratedSettingsPaths() {
    return curatedSettingsPaths;
  }

  @Nullable
  public Long getTestDuration() {
    return testDuration;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
                      .add("benchmarkTest", benchmarkTest)
                      .add("version", version)
                      .add("requirements", requirements)
                      .add("hidden", hidden)
                      .add("customTest", customTest)
                      .add("defaultStressTest", defaultStressTest)
                      .add("flags", flags)
                      .add("testDuration", testDuration)
                      .toString();
  }

  /**
   * @return License requirement flag or BASIC_LICENSE if none set.
   */
  public DlcProvidedTestFlag getLicenseRequirement() {
    // Scans the flags in the set's iteration order, which for an ImmutableSet is insertion order,
    // and returns the first license flag found. For example, a non-license flag followed by
    // ADVANCED_LICENSE and then PROFESSIONAL_LICENSE yields ADVANCED_LICENSE. A set with no
    // license flag falls through to the default below.
    for (DlcProvidedTestFlag flag : getFlags()) {
      switch (flag) {
        case BASIC_LICENSE:
        case ADVANCED_LICENSE:
        case DEVELOPER_LICENSE:
        case PROFESSIONAL_LICENSE:
          return flag;
        default:
          break;
      }
    }
    return DlcProvidedTestFlag.BASIC_LICENSE;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final DlcProvidedBenchmarkTest that = (DlcProvidedBenchmarkTest) o;

    // benchmarkTest, version and recommendation are dereferenced without null checks because the
    // constructor rejects or replaces nulls for all three.
    if (!benchmarkTest.equals(that.benchmarkTest)) return false;
    if (!version.equals(that.version)) return false;
    // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal here.
    if (!recommendation.equals(that.recommendation)) return false;
    if (hidden != null ? !hidden.equals(that.hidden) : that.hidden != null) return false;
    if (curatedSettingsPaths != null ? !curatedSettingsPaths.equals(that.curatedSettingsPaths) :
        that.curatedSettingsPaths != null)
      return false;
    if (curatedSettings != null ? !curatedSettings.equals(that.curatedSettings) : that.curatedSettings != null)
      return false;
    if (requirements != null ? !requirements.equals(that.requirements) : that.requirements != null)
      return false;
    if (flags != null ? !flags.equals(that.flags) : that.flags != null) return false;
    if (customTest != null ? !customTest.equals(that.customTest) : that.customTest != null) return false;
    if (defaultStressTest != null ? !defaultStressTest.equals(that.defaultStressTest) : that.defaultStressTest != null)
      return false;
    if (comparableGroup != null ? !comparableGroup.equals(that.comparableGroup) : that.comparableGroup != null)
      return false;
    if (testVariantGroup != null ? !testVariantGroup.equals(that.testVariantGroup) : that.testVariantGroup != null)
      return false;
    return testDuration != null ? testDuration.equals(that.testDuration) : that.testDuration == null;

  }

  @Override
  public int hashCode() {
    // Combines the same thirteen fields as equals in a multiply-by-31 chain, with null
    // contributing 0, so equal instances hash equally. Any field added to equals must be added
    // here too.
    int result = benchmarkTest.hashCode();
    result = 31 * result + version.hashCode();
    result = 31 * result + recommendation.hashCode();
    result = 31 * result + (hidden != null ? hidden.hashCode() : 0);
    result = 31 * result + (curatedSettingsPaths != null ? curatedSettingsPaths.hashCode() : 0);
    result = 31 * result + (curatedSettings != null ? curatedSettings.hashCode() : 0);
    result = 31 * result + (requirements != null ? requirements.hashCode() : 0);
    result = 31 * result + (flags != null ? flags.hashCode() : 0);
    result = 31 * result + (customTest != null ? customTest.hashCode() : 0);
    result = 31 * result + (defaultStressTest != null ? defaultStressTest.hashCode() : 0);
    result = 31 * result + (comparableGroup != null ? comparableGroup.hashCode() : 0);
    result = 31 * result + (testVariantGroup != null ? testVariantGroup.hashCode() : 0);
    result = 31 * result + (testDuration != null ? testDuration.hashCode() : 0);
    return result;
  }
}
