/*
 * Offers two shared instances, 0% and 100%, and a private constructor, so no other percentage can
 * be made. Both report zero seconds left and zero speed, adding nothing to
 * WeightedAverageProgress's maximum time or summed speed.
 */
package com.nornetec.chops.progress;

/**
 * A fixed progress with no time left and no speed.
 */
public final class SimpleProgress implements Progress
{
    public static final SimpleProgress ZERO = new SimpleProgress(0);
    public static final SimpleProgress DONE = new SimpleProgress(100);

    private final int percentage;

    private SimpleProgress(int percentage)
    {
        this.percentage = percentage;
    }

    @Override
    public int getPercentage()
    {
        return percentage;
    }

    @Override
    public double getSecondsRemaining()
    {
        return 0;
    }

    @Override
    public double getEstimatedBytesPerSecond()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return percentage + "%";
    }
}
