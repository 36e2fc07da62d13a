/*
 * Combines a fixed list of Progress parts, asking each part anew on every call, so changing parts
 * are reflected without rebuilding this object. Equality and hash code depend on the parts list
 * alone.
 */
package com.nornetec.chops.progress;

import com.google.common.collect.ImmutableList;

/**
 * Progress of parallel pieces of work, each weighing the same: the mean percentage, the longest
 * time left and the summed speed. No parts give 0%.
 */
public final class WeightedAverageProgress implements Progress
{
    private final ImmutableList<Progress> parts;

    public WeightedAverageProgress(ImmutableList<Progress> parts)
    {
        this.parts = parts;
    }

    @Override
    public int getPercentage()
    {
        if (parts.isEmpty())
        {
            return 0;
        }
        long sum = 0;
        for (Progress part : parts)
        {
            sum += part.getPercentage();
        }
        // Sums as a long and divides with truncation: parts at 100, 50 and 0 give 150 / 3 = 50,
        // and parts at 100 and 99 give 199 / 2 = 99.
        return (int) (sum / parts.size());
    }

    @Override
    public double getSecondsRemaining()
    {
        // Starting at zero means no parts, or parts all reporting zero, give zero seconds.
        double max = 0;
        for (Progress part : parts)
        {
            max = Math.max(max, part.getSecondsRemaining());
        }
        return max;
    }

    @Override
    public double getEstimatedBytesPerSecond()
    {
        double sum = 0;
        for (Progress part : parts)
        {
            sum += part.getEstimatedBytesPerSecond();
        }
        return sum;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Compares the parts lists element by element, so the result depends on how each part
        // defines equals.
        return obj instanceof WeightedAverageProgress && parts.equals(((WeightedAverageProgress) obj).parts);
    }

    @Override
    public int hashCode()
    {
        return parts.hashCode();
    }

    @Override
    public String toString()
    {
        return getPercentage() + "%";
    }
}
