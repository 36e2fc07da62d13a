package com.nornetec.arielle.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.CharMatcher;
import com.google.common.base.Joiner;
import com.google.common.collect.ComparisonChain;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Version number of a product.
 * <p/>
 * The format of the version string is {@code major}.{@code minor}.{@code build}.{@code micro}
 * {@code flavor}.
 */
public class Version implements Comparable<Version> {

  /*
   * numbers array
   * is used for internal representation and access.
   * Initialize all to zero so that when we do last non-zero number comparison we don't get null pointer exception
   */
  private final Integer[] numbers = new Integer[] {0, 0, 0, 0};
  private Flavor flavor = Flavor.DEFAULT;

  public static final String SEPARATOR = ".";
  public static final int VERSION_NUMBER_NUMERIC_PARTS = 4;
  public static final int VERSION_NUMBER_PARTS = 5;
  public static final int FLAVOR_POSITION = VERSION_NUMBER_PARTS - 1;

  /**
   * Each numeric group takes up to six digits, so every part fits in an int, and the flavor takes
   * up to six lower-case letters or digits. Every group is optional, so an empty or blank string
   * matches. Digits run straight into the flavor group, so "3.1s" parses with flavor "s", and
   * "3.1234567" reads the minor part as 123456 and the flavor as "7".
   */
  public static final String ONLY_DIGITS_VERSION_NUMBER_REGEX =
      "\\s*([0-9]{0,6})?(?:\\" + SEPARATOR + "([0-9]{0,6}))?(?:\\" + SEPARATOR + "([0-9]{0,6}))?(?:\\" + SEPARATOR
          + "([0-9]{0,6}))?(?:\\s*([0-9a-z]{0,6}))?\\s*";
  public static final Pattern ONLY_DIGITS_VERSION_NUMBER_PATTERN = Pattern.compile(ONLY_DIGITS_VERSION_NUMBER_REGEX);
  public static final int MAX_NUMERIC_PART = 999999;
  private static final CharMatcher matchNonAsciiDigitsAndLetters = CharMatcher.ascii().and(CharMatcher.javaLetterOrDigit()).negate();

  /*
   * keep in the order that they are used, i.e. major first,
   * the ordinals are used as positions in the numbers array
   */
  public enum NumberNames {
    MAJOR,
    MINOR,
    BUILD_NUMBER,
    MICRO
  }

  public enum Flavor {
    // Windows Desktop versions
    WINDOWS_DESKTOP("", Platform.WINDOWS_DESKTOP, Bitness.UNKNOWN),
    // Windows Desktop versions with explicit bitness
    WINDOWS_DESKTOP_32BIT("32", Platform.WINDOWS_DESKTOP, Bitness.BIT32),
    WINDOWS_DESKTOP_64BIT("64", Platform.WINDOWS_DESKTOP, Bitness.BIT64),
    // Steam releases with explicit bitness
    STEAM_32BIT("s32", Platform.STEAM, Bitness.BIT32),
    STEAM_64BIT("s64", Platform.STEAM, Bitness.BIT64),
    // Steam releases without explicit bitness
    STEAM("s", Platform.STEAM, Bitness.UNKNOWN),
    // iOS and Android releases
    DMA_IOS_VOL1("ios1", Platform.IOS, Bitness.UNKNOWN),
    DMA_IOS_VOL2("ios2", Platform.IOS, Bitness.UNKNOWN),
    DMA_IOS_VOL3("ios3", Platform.IOS, Bitness.UNKNOWN),
    DMA_ANDROID_VOL1("a1", Platform.ANDROID, Bitness.UNKNOWN),
    DMA_ANDROID_VOL2("a2", Platform.ANDROID, Bitness.UNKNOWN);

    public static final Flavor DEFAULT = WINDOWS_DESKTOP;

    private final String code;
    private final Platform platform;
    private final Bitness bitness;

    private Flavor(String code, Platform platform, Bitness bitness) {
      this.code = code;
      this.platform = platform;
      this.bitness = bitness;
    }

    /**
     * @return short version of the flavor that is used in the version string of the product, i.e. "s"
     */
    private String getCode() {
      return code;
    }

    public static Flavor parseCode(String code) {
      Flavor[] values = values();
      for (Flavor flavor : values) {
        if (flavor.getCode().equals(code)) {
          return flavor;
        }
      }
      // The empty code matches WINDOWS_DESKTOP. Any other unlisted code throws.
      throw new IllegalArgumentException("Uknown version flavor " + code);
    }

    public Platform getPlatform() {
      return platform;
    }

    public Bitness getBitness() {
      return bitness;
    }
  }

  public enum Bitness {
    UNKNOWN,
    BIT64,
    BIT32;
  }

  /**
   * Enumeration for product platforms
   */
  public enum Platform {
    WINDOWS_DESKTOP("win"),
    STEAM("steam"),
    ANDROID("android"),
    IOS("ios"),
    OSX("osx"),
    LINUX("linux");

    private static Platform detectedPlatform = null;

    private String shortName;

    Platform(String shortName) {
      this.shortName = shortName;
    }

    public static Platform currentPlatform() {
      if (detectedPlatform == null) {
        // Locale.ROOT keeps lower-casing independent of the default locale. A missing os.name
        // falls through to LINUX.
        String name = System.getProperty("os.name", "generic").toLowerCase(java.util.Locale.ROOT);
        // "darwin" contains "win", so the macOS test must run before the Windows test.
        if ((name.contains("mac")) || (name.contains("darwin"))) {
          detectedPlatform = Platform.OSX;
        } else if (name.contains("win")) {
          detectedPlatform = Platform.WINDOWS_DESKTOP;
        } else {
          detectedPlatform = Platform.LINUX;
        }
      }
      return detectedPlatform;
    }

    public String getShortName() {
      return shortName;
    }
  }

  /**
   * Creates new version object with all numbers zero. Such instance can be used for example as minimum version
   */
  public Version() {

  }

  /**
   * Creates new version object without flavor
   *
   * @param major major version number
   * @param minor minor version number
   * @param buildNumber build number
   * @param micro micro version number
   */
  public Version(int major, int minor, int buildNumber, int micro) {
    setNumbers(major, minor, buildNumber, micro);
  }

  /**
   * Creates new version object
   *
   * @param major major version number
   * @param minor minor version number
   * @param buildNumber build number
   * @param micro micro version number
   * @param flavor flavor suffix
   */
  public Version(int major, int minor, int buildNumber, int micro, Flavor flavor) {
    setNumbers(major, minor, buildNumber, micro);
    this.flavor = flavor;
  }

  /**
   * Creates new Version object from old version with new flavor
   */
  public Version(Version version, Flavor flavor) {
    // Values are copied into this instance's own array because the field is final.
    for (int i = 0; i < numbers.length; ++i) {
      this.numbers[i] = version.numbers[i];
    }
    // The count is copied so the new version prints the same number of parts as the source.
    this.numericComponents = version.numericComponents;
    this.flavor = flavor;
  }

  /**
   * Creates new {@code Version} parsed from the {@code text}
   *
   * @param text version parsed from text can't contain more than 4 numbers separated by {@literal "."} and an
   *             optional flavor code separated by whitespace, e.g. "3.1.128.3 s"
   */
  @JsonCreator
  public Version(String text) {
    // Paired with the @JsonValue toString(), this makes JSON values round-trip through the same
    // text format.
    parseVersion(this, text);
  }

  /**
   * @return new version with zero numbers, i.e. the lowest possible version number
   */
  public static Version min() {
    return new Version();
  }

  /**
   * @return new version with max numbers, i.e. the highest possible version number
   */
  public static Version max() {
    // 999999 is the largest value the six-digit groups can parse. All four parts are set, so all
    // are printed.
    return new Version(MAX_NUMERIC_PART, MAX_NUMERIC_PART, MAX_NUMERIC_PART, MAX_NUMERIC_PART);
  }

  private int numericComponents = 1;

  /**
   * Creates new {@code Version} from list of integer numbers
   *
   * @param numbers list of number components in version, first component is major, second minor, etc. Maximum number is
   *                4 and there must be at least one component
   */
  public Version(int... numbers) {
    setNumbers(numbers);
  }

  private void setNumbers(int... numbers) {
    if (numbers.length == 0) {
      throw new IllegalArgumentException("Too few components");
    } else if (numbers.length > VERSION_NUMBER_NUMERIC_PARTS) {
      throw new IllegalArgumentException("Too many components");
    }
    numericComponents = numbers.length;

    // Parts not given are reset to zero.
    for (int i = 0; i < VERSION_NUMBER_NUMERIC_PARTS; ++i) {
      if (i < numbers.length) {
        this.numbers[i] = numbers[i];
      } else {
        this.numbers[i] = 0;
      }
    }
  }

  /**
   * @return major version number
   */
  public int getMajor() {
    return numbers[NumberNames.MAJOR.ordinal()];
  }

  /**
   * @return minor version number
   */
  public int getMinor() {
    return numbers[NumberNames.MINOR.ordinal()];
  }

  /**
   * @return build number
   */
  public int getBuildNumber() {
    return numbers[NumberNames.BUILD_NUMBER.ordinal()];
  }

  /**
   * @return micro version number
   */
  public int getMicro() {
    return numbers[NumberNames.MICRO.ordinal()];
  }

  /**
   * @return returns true if at least one of numbers is positive
   */
  public boolean isValid() {
    // The no-argument constructor and min() give a version that is not valid.
    for (int i = 0; i < VERSION_NUMBER_NUMERIC_PARTS; ++i) {
      if (numbers[i] > 0) {
        return true;
      }
    }
    return false;
  }

  public static Version parseVersion(String versionString) {
    Version result = new Version();
    parseVersion(result, versionString);
    return result;
  }

  /**
   * This checks only the pattern. "3.1 x" passes here but fails in parseVersion because "x" is not
   * a flavor code. A null argument throws from Pattern.matcher.
   */
  public static boolean isValid(String version) {
    return ONLY_DIGITS_VERSION_NUMBER_PATTERN.matcher(version).matches();
  }

  static void parseVersion(Version result, String version) {
    // The count starts at 1 before each parse. Position 0 is always printed, even when the major
    // group is empty.
    result.numericComponents = 1;
    // A null string is accepted and only resets the component count.
    if (version != null) {
      Matcher matcher = ONLY_DIGITS_VERSION_NUMBER_PATTERN.matcher(version);
      if (matcher.matches()) {
        Arrays.fill(result.numbers, 0);
        result.flavor = Flavor.DEFAULT;
        parseRegexMatches(result, matcher);
      } else {
        throw new IllegalArgumentException("Version " + version + " does not match pattern");
      }
    }
  }

  private static void parseRegexMatches(Version result, Matcher matcher) {
    int i = 0;
    while (i < VERSION_NUMBER_PARTS) {
      parsePosition(result, i, matcher.group(++i));
    }
  }

  private static void parsePosition(Version result, int position, String text) {
    if (text == null || text.length() <= 0) {
      return;
    }

    if (position < VERSION_NUMBER_NUMERIC_PARTS) {
      // The count follows the last non-empty numeric group, for example "3.1" gives 2.
      result.numericComponents = position + 1;
      result.numbers[position] = parseInt(text);
    } else if (position == FLAVOR_POSITION) {
      // An unknown flavor code throws IllegalArgumentException, even though the string matched the
      // pattern.
      result.flavor = Flavor.parseCode(text);
    } else {
      throw new IllegalArgumentException("Invalid position index");
    }
  }

  private static int parseInt(String text) {
    int result;
    try {
      result = Integer.parseInt(text);
    } catch (NumberFormatException e) {
      result = 0;
    }
    return result;
  }

  /**
   * Compares this version to another by its numbers only, the flavor is ignored.
   */
  @Override
  public int compareTo(Version another) {
    if (another == null) {
      return 1;
    }
    ComparisonChain comparison = ComparisonChain.start();
    for (int i = 0; i < VERSION_NUMBER_NUMERIC_PARTS; ++i) {
      // Only the numbers take part, so versions that differ only in flavor compare as 0 while
      // equals() tells them apart. A null argument sorts below every version.
      comparison = comparison.compare(numbers[i], another.numbers[i]);
    }
    return comparison.result();
  }

  @Override
  @JsonValue
  public String toString() {
    // Only the first numericComponents parts are printed, so new Version(3, 1) prints "3.1".
    // Equality and ordering use all four parts, so "3.1" and "3.1.0" are equal yet print
    // differently.
    String version = Joiner.on(SEPARATOR).join(Arrays.copyOf(numbers, numericComponents));
    // The default flavor has an empty code, so no suffix is added. That keeps the output parseable
    // by the same pattern.
    if (flavor.getCode().length() > 0) {
      version += " " + flavor.getCode();
    }
    return version;
  }

  /**
   * @param maxNumberCount maximum number of version number components
   * @return string representation of the version, components are split by {@link #SEPARATOR} and limited in number by
   *         {@code maxNumberCount}, flavor is appended as last component if it exists.
   */
  public String getVersionString(int maxNumberCount) {
    String text = Joiner.on(SEPARATOR).join(Arrays.copyOf(numbers, Math.min(numbers.length, maxNumberCount)));
    if (flavor.getCode().length() > 0) {
      text += " " + flavor.getCode();
    }
    return text;
  }

  /**
   * Sets version from string, see {@link #Version(String)} for how to format the string
   */
  public void setVersionString(String version) {
    parseVersion(this, version);
  }

  /**
   * @return {@link #toString()}
   */
  public String getVersionString() {
    return toString();
  }

  /**
   * Sets major version number
   */
  public void setMajor(int major) {
    // The major part is always counted, so the component count needs no update.
    numbers[NumberNames.MAJOR.ordinal()] = major;
  }

  /**
   * Sets minor version number
   */
  public void setMinor(int minor) {
    int position = NumberNames.MINOR.ordinal();
    numbers[position] = minor;
    numericComponents = Math.max(position + 1, numericComponents);
  }

  /**
   * Sets build number
   */
  public void setBuildNumber(int buildNumber) {
    int position = NumberNames.BUILD_NUMBER.ordinal();
    numbers[position] = buildNumber;
    numericComponents = Math.max(position + 1, numericComponents);
  }

  /**
   * Sets micro version
   */
  public void setMicro(int micro) {
    int position = NumberNames.MICRO.ordinal();
    numbers[position] = micro;
    numericComponents = Math.max(position + 1, numericComponents);
  }

  /**
   * @return version string that does not contain trailing zeroes and flavor is appended after
   */
  public String getWithoutExtraZeroes() {
    int lastNonZeroPosition = getLastNonzeroPosition();
    String version = Joiner.on(SEPARATOR).join(Arrays.copyOf(numbers, lastNonZeroPosition + 1));
    if (flavor.getCode().length() > 0) {
      version += " " + flavor.getCode();
    }
    return version;
  }

  public Version getWithoutFlavor() {
    return new Version(this, Flavor.DEFAULT);
  }

  /**
   * An all-zero version returns 0, so at least one number is always printed.
   */
  public int getLastNonzeroPosition() {
    int lastNonZeroPosition = 0;
    for (int i = 0; i < numbers.length; i++) {
      if (numbers[i] != 0) {
        lastNonZeroPosition = i;
      }
    }
    return lastNonZeroPosition;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((flavor == null) ? 0 : flavor.hashCode());
    result = prime * result + Arrays.hashCode(numbers);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    Version other = (Version) obj;
    if (flavor != other.flavor) {
      return false;
    }
    if (!Arrays.equals(numbers, other.numbers)) {
      return false;
    }
    return true;
  }

  public boolean isGreaterThan(Version another) {
    return compareTo(another) > 0;
  }

  public boolean isGreaterThanOrEquals(Version another) {
    return compareTo(another) >= 0;
  }

  public Flavor getFlavor() {
    return flavor;
  }

  public Bitness getBitness() {
    return flavor.getBitness();
  }

  public Platform getPlatform() {
    return flavor.getPlatform();
  }

  public void setFlavor(Flavor flavor) {
    this.flavor = flavor;
  }

  public int getNumericComponentCount() {
    return numericComponents;
  }

  public String getPackageFileString() {
    return "v" + matchNonAsciiDigitsAndLetters.collapseFrom(getVersionString(VERSION_NUMBER_NUMERIC_PARTS - 1), '-');
  }

  public static final Version version(String version) {
    return new Version(version);
  }
}
