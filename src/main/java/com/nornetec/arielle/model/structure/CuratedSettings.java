/*
 * Immutable value object that Jackson builds through the annotated constructor, holding a required
 * name and four optional numbers (three Integer, one Double). The getters return the stored
 * values, and equals and hashCode cover all five fields.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;

public class CuratedSettings {

  /**
   * Marked non-null, but the constructor does not check it. equals and hashCode call methods on it
   * directly, so a null name makes them throw.
   */
  @Nonnull
  private final String name;
  private final Integer width;
  private final Integer height;
  private final Integer refreshRate;
  private final Double apiOverhead;

  /**
   * Each JSON property maps by name to one parameter, and the boxed number types let a property
   * stay null.
   */
  @JsonCreator
  public CuratedSettings(@JsonProperty("name") @Nonnull String name, @JsonProperty("width") Integer width, @JsonProperty("height") Integer height,
                         @JsonProperty("refreshRate") Integer refreshRate, @JsonProperty("apiOverhead") Double apiOverhead) {

    this.name = name;
    this.width = width;
    this.height = height;
    this.refreshRate = refreshRate;
    this.apiOverhead = apiOverhead;

  }

  @Nonnull
  public String getName() {
    return name;
  }

  public Integer getWidth() {
    return width;
  }

  public Integer getHeight() {
    return height;
  }

  public Integer getRefreshRate() {
    return refreshRate;
  }

  public Double getApiOverhead() {
    return apiOverhead;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CuratedSettings that = (CuratedSettings) o;

    if (!name.equals(that.name)) return false;
    if (width != null ? !width.equals(that.width) : that.width != null) return false;
    if (height != null ? !height.equals(that.height) : that.height != null) return false;
    if (refreshRate != null ? !refreshRate.equals(that.refreshRate) : that.refreshRate != null) return false;
    // Boxed fields compare with equals, so two nulls match. Double.equals compares bit patterns,
    // so 0.0 and -0.0 differ while NaN equals NaN.
    return apiOverhead != null ? apiOverhead.equals(that.apiOverhead) : that.apiOverhead == null;
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + (width != null ? width.hashCode() : 0);
    result = 31 * result + (height != null ? height.hashCode() : 0);
    result = 31 * result + (refreshRate != null ? refreshRate.hashCode() : 0);
    result = 31 * result + (apiOverhead != null ? apiOverhead.hashCode() : 0);
    return result;
  }
}
