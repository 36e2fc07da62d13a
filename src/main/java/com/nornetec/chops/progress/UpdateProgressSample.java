/*
 * Holds total bytes, processed bytes and speed, created only within the package by
 * UpdateProgressModel; percentage and time left are derived from them on each call.
 */
package com.nornetec.chops.progress;

/**
 * A snapshot of an {@link UpdateProgressModel}. Work of zero bytes counts as done.
 */
public final class UpdateProgressSample implements Progress
{
    private final long totalBytes;
    private final long processedBytes;
    private final double bytesPerSecond;

    UpdateProgressSample(long totalBytes, long processedBytes, double bytesPerSecond)
    {
        this.totalBytes = totalBytes;
        this.processedBytes = processedBytes;
        this.bytesPerSecond = bytesPerSecond;
    }

    public long getRemainingBytes()
    {
        // UpdateProgressModel caps processed bytes at the total, so this stays non-negative;
        // completeRemaining adds exactly this amount to reach 100%.
        return totalBytes - processedBytes;
    }

    @Override
    public int getPercentage()
    {
        // Truncates, so 999 of 1000 bytes reads 99% until the last byte arrives.
        return totalBytes <= 0 ? 100 : (int) (processedBytes * 100 / totalBytes);
    }

    @Override
    public double getSecondsRemaining()
    {
        // Zero speed, as in the model's first sample, gives zero seconds rather than infinity.
        return bytesPerSecond > 0 ? getRemainingBytes() / bytesPerSecond : 0;
    }

    @Override
    public double getEstimatedBytesPerSecond()
    {
        return bytesPerSecond;
    }

    @Override
    public String toString()
    {
        return processedBytes + "/" + totalBytes + " bytes";
    }
}
