package com.nornetec.chops.progress;

/**
 * Progress of a piece of work: percentage done, estimated time left and speed.
 */
public interface Progress
{
    int getPercentage();

    double getSecondsRemaining();

    double getEstimatedBytesPerSecond();
}
