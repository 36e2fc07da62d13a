/*
 * Parcelable record of one step in a launcher run: an init, test or collect-results task with its
 * names, progress, score, finished and skipped flags, optional state Uri, expected duration and
 * the ids of linked tasks. Tasks are identified by taskId alone, so sets and lists treat tasks
 * with the same id as one. The Parcel constructor and writeToParcel must read and write the fields
 * in the same order and encoding. The adapter reads completed(), progress and score to draw each
 * row.
 */
package com.nornetec.flamenco.ui.launcher;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LauncherTask implements Parcelable {
  /**
   * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering a
   * field on one side without the other corrupts every later value.
   */
  protected LauncherTask(Parcel in) {
    taskId = in.readString();
    taskFirstName = in.readString();
    taskSecondName = in.readString();
    taskCompleteName = in.readString();
    isRunFinished = in.readByte() != 0;
    isRunSkipped = in.readByte() != 0;
    isManuallySkippable = in.readByte() != 0;
    progress = in.readInt();
    int tmpTaskType = in.readInt();
    // -1 stands for a null type and any other number is an enum ordinal, so reordering TaskType
    // changes how parcelled tasks are read back.
    taskType = tmpTaskType == -1 ? null : TaskType.values()[tmpTaskType];
    bmRunStateUri = in.readParcelable(Uri.class.getClassLoader());
    // The set is rebuilt from the written list, so its iteration order may differ from the
    // sender's.
    linkedTasksIds = new HashSet<>(in.createStringArrayList());
    // readValue returns null when null was written, which keeps score and duration optional across
    // the parcel.
    score = (Integer) in.readValue(Integer.class.getClassLoader());
    expectedTaskDurationMs = (Long) in.readValue(Long.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(taskId);
    dest.writeString(taskFirstName);
    dest.writeString(taskSecondName);
    dest.writeString(taskCompleteName);
    dest.writeByte((byte) (isRunFinished ? 1 : 0));
    dest.writeByte((byte) (isRunSkipped ? 1 : 0));
    dest.writeByte((byte) (isManuallySkippable ? 1 : 0));
    dest.writeInt(progress);
    dest.writeInt(taskType == null ? -1 : taskType.ordinal());
    dest.writeParcelable(bmRunStateUri, flags);
    dest.writeStringList(new ArrayList<>(linkedTasksIds));
    // Nullable boxed values are written with writeValue
    dest.writeValue(score);
    dest.writeValue(expectedTaskDurationMs);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public enum TaskType {
    TYPE_INIT,
    TYPE_TEST,
    TYPE_COLLECT_RESULTS
  }

  public static final Creator<LauncherTask> CREATOR = new Creator<LauncherTask>() {
    @Override
    public LauncherTask createFromParcel(Parcel in) {
      return new LauncherTask(in);
    }

    @Override
    public LauncherTask[] newArray(int size) {
      return new LauncherTask[size];
    }
  };

  public static final int MAX_PROGRESS = 100;

  private boolean isRunFinished = false;
  private boolean isRunSkipped = false;
  private boolean isManuallySkippable = false;
  private int progress = 0;

  /**
   * Null when no expected duration is known.
   */
  private Long expectedTaskDurationMs;

  private Set<String> linkedTasksIds = new HashSet<>();

  private Integer score;
  private String taskId;
  private String taskFirstName;
  private String taskSecondName;
  private String taskCompleteName;
  private TaskType taskType;
  @Nullable private Uri bmRunStateUri;

  public LauncherTask(
      String taskId,
      String taskFirstName,
      String taskSecondName,
      String taskCompleteName,
      TaskType taskType) {
    this.taskId = taskId;
    this.taskFirstName = taskFirstName;
    this.taskSecondName = taskSecondName;
    this.taskCompleteName = taskCompleteName;
    this.taskType = taskType;
    // Only test tasks are manually skippable. taskType must not be null here, and a later
    // setTaskType leaves this flag unchanged.
    this.isManuallySkippable = taskType.equals(TaskType.TYPE_TEST);
  }

  public String getTaskId() {
    return taskId;
  }

  public String getTaskFirstName() {
    return taskFirstName;
  }

  public boolean isRunFinished() {
    return isRunFinished;
  }

  public Integer getScore() {
    return score;
  }

  public int getProgress() {
    return progress;
  }

  public TaskType getTaskType() {
    return taskType;
  }

  public void setRunFinished(boolean runFinished) {
    isRunFinished = runFinished;
  }

  public void setScore(Integer score) {
    this.score = score;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public boolean isRunSkipped() {
    return isRunSkipped;
  }

  public void setRunSkipped(boolean runSkipped) {
    isRunSkipped = runSkipped;
  }

  public boolean isManuallySkippable() {
    return isManuallySkippable;
  }

  public void setTaskType(TaskType taskType) {
    this.taskType = taskType;
  }

  /**
   * A skipped task counts as completed, which is what lets the adapter move its progress view past
   * it.
   */
  public boolean completed() {
    return isRunFinished() || isRunSkipped();
  }

  @Nullable
  public Uri getBmRunStateUri() {
    return bmRunStateUri;
  }

  public void setBmRunStateUri(@Nullable Uri bmRunStateUri) {
    this.bmRunStateUri = bmRunStateUri;
  }

  /**
   * Returns the backing set itself, so callers that add ids change this task directly.
   */
  public Set<String> getLinkedTasksIds() {
    return linkedTasksIds;
  }

  public String getTaskSecondName() {
    return taskSecondName;
  }

  public void setTaskSecondName(String taskSecondName) {
    this.taskSecondName = taskSecondName;
  }

  public String getTaskCompleteName() {
    return taskCompleteName;
  }

  public Long getExpectedTaskDurationMs() {
    return expectedTaskDurationMs;
  }

  public void setExpectedTaskDurationMs(Long expectedTaskDurationMs) {
    this.expectedTaskDurationMs = expectedTaskDurationMs;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LauncherTask that = (LauncherTask) o;
    // Equality and hashCode depend only on taskId, so two tasks with the same id but different
    // progress or score are equal.
    return taskId != null ? taskId.equals(that.taskId) : that.taskId == null;
  }

  @Override
  public int hashCode() {
    return taskId != null ? taskId.hashCode() : 0;
  }
}
