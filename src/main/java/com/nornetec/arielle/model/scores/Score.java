package com.nornetec.arielle.model.scores;

import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;

import java.util.List;

/**
 * A score or result value as shown and stored: its value, what it is (key, type, level, preset),
 * its unit and status, and the scores below it.
 */
public interface Score {

  String getName();

  String getUnit();

  String getUnitForUi();

  double getValue();

  int getIntValue();

  List<? extends Score> getSubScores();

  ResultBaseType getScoreType();

  ResultType getScoreKey();

  ResultLevelType getScoreLevel();

  Status getStatus();

  String getStatusString();

  Preset getPreset();
}
