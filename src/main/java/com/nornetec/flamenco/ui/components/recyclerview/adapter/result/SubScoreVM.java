/*
 * Holds one display row of a score: its result type, display name, numeric score, level, capped
 * flag and extra info text. Factories build rows from result JSON, using resource lookups for the
 * name and info. Formatting goes through the result type's local formatter. The class is
 * Parcelable, and the parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.SubScoreJson;

public class SubScoreVM implements Parcelable {

  private final ResultType resultType;
  private final String name;
  private final double score;
  private final Level level;
  /**
   * The only mutable field, set on top-level rows from the card's capped state at bind time.
   */
  private boolean isCapped = false;
  /**
   * Package-private so SubscoreAdapter can read it directly for its info dialog.
   */
  String additionalInfo;


  protected SubScoreVM(Parcel in) {
    String resultTypeStr = in.readString();
    // The result type travels as its Java constant name and is looked up again in TestDb.
    this.resultType = TestDb.findResultTypeByJavaConstantName(resultTypeStr);
    this.name = in.readString();
    this.score = in.readDouble();
    int ordinal = in.readInt();
    // -1 encodes a null level; any other value is used as an index into Level.values().
    this.level = ordinal == -1 ? null : Level.values()[ordinal];
    this.isCapped = in.readByte() != 0;
    this.additionalInfo = in.readString();
  }


  public SubScoreVM(ResultType resultType, String name, double score, Level level, String additionalInfo) {
    this.resultType = resultType;
    this.name = name;
    this.score = score;
    this.level = level;
    this.additionalInfo = additionalInfo;
  }


  public static SubScoreVM overallFrom(Context context, ResultJson resultJson) {
    // The overall row takes the result type for this test at OVERALL level, the fixed "overall
    // score" string as its name, and HIGHLIGHTED level.
    final ResultType resultType = TestDb.getResultTypeByTestAndLevel(resultJson.getTestAndPresetType(), ResultLevelType.OVERALL);
    final String additionalInfo = Flamenco.resProvider().getAdditionalInfoForResultType(resultType);
    return new SubScoreVM(
      resultType,
      context.getString(R.string.flm_overall_score),
      resultJson.getOverallScore(),
      Level.HIGHLIGHTED,
      additionalInfo);
  }


  public static SubScoreVM from(SubScoreJson subScoreJson, Level level) {
    final ResultType resultType = subScoreJson.getResultType();
    final String resultName = Flamenco.resProvider().getResultName(resultType);
    final String additionalInfo = Flamenco.resProvider().getAdditionalInfoForResultType(resultType);
    return new SubScoreVM(
      resultType,
      resultName,
      subScoreJson.getScore(),
      level,
      additionalInfo);
  }


  public ResultType getResultType() {
    return resultType;
  }


  /**
   * withUnit chooses between the formatter's format and formatNoUnit; shortVersion is passed
   * through to both.
   */
  public CharSequence getScoreFormatted(boolean withUnit, boolean shortVersion) {
    if(withUnit) {
      return resultType.getFormatterLocal().format(score, shortVersion);
    } else {
      return resultType.getFormatterLocal().formatNoUnit(score, shortVersion);
    }
  }


  public CharSequence getUnitOfMeasure() {
    return resultType.getFormatterLocal().formatOnlyUnitToString();
  }


  public String getName() {
    return name;
  }


  public double getScore() {
    return score;
  }


  public Level getLevel() {
    return level;
  }


  public boolean isCapped() {
    return isCapped;
  }


  public void setCapped(boolean capped) {
    isCapped = capped;
  }

  @Override
  public int describeContents() {
    return 0;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.resultType.getJavaConstantName());
    dest.writeString(this.name);
    dest.writeDouble(this.score);
    // The level is stored by ordinal, so reordering Level's constants would decode stored values
    // as different levels.
    dest.writeInt(this.level == null ? -1 : this.level.ordinal());
    dest.writeByte(this.isCapped ? (byte) 1 : (byte) 0);
    dest.writeString(this.additionalInfo);
  }

  public static final Creator<SubScoreVM> CREATOR = new Creator<SubScoreVM>() {

    @Override
    public SubScoreVM createFromParcel(Parcel source) {
      return new SubScoreVM(source);
    }


    @Override
    public SubScoreVM[] newArray(int size) {
      return new SubScoreVM[size];
    }
  };


  /**
   * The ordinals of these constants are also the view types in SubscoreAdapter, which picks one
   * row layout per level.
   */
  public enum Level {
    HIGHLIGHTED,
    MAIN,
    SUB_MAIN,
    DEPENDENCY,
  }
}
