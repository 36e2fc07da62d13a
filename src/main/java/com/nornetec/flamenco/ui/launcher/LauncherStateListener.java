/*
 * Callback contract a launcher uses to report progress to its host: countdown ticks,
 * initialization, DLC install and result collection start and finish, moves between tasks, battery
 * waits, and the final test ids with their run errors. It also lets the launcher ask whether the
 * workload is cleaned up and ask for a test to start.
 */
package com.nornetec.flamenco.ui.launcher;

import com.nornetec.arielle.model.Workload;
import com.nornetec.flamenco.controller.benchmark.BmRunError;

public interface LauncherStateListener {
  void onCountDownProgress(Integer timeInSeconds, String stringToDisplay);

  void onAllTestsFinished(Long[] testIds, BmRunError[] bmRunError);

  void onStartedDlcInstall();

  void onTaskUpdateEvent(LauncherTask lastTask, LauncherTask newTask, long finishedTestTimeSinceBoot);

  void onPrepareForNextTest(String taskToPrepareFor);

  boolean isWorkloadCleanedUp();

  void onRequestStartTest(Workload workload, int rendererId);

  void onStartedInitializing();

  void onFinishedInitializing();

  void onStartedCollectingResults(String collectingResultsTaskName);

  void onFinishedCollectingResults(String taskId);

  void onFinishedDlcInstall();

  void onLauncherTaskFinished(String taskId);

  void onCloseBatteryIsChargingDialog();

  void onWaitBatteryIsCharging();

  void onWaitNotEnoughBattery(int lowerLimit);
}
