package com.nornetec.chops.progress;

/**
 * Two parts of one piece of work, such as download and install. The percentage weighs the first
 * part by downloadWeight and the second by the rest; the time left is the longer one and the
 * speed is the first part's.
 */
public final class CombinedProgress implements Progress
{
    private final Progress downloadProgress;
    private final Progress installProgress;
    private final float downloadWeight;

    public CombinedProgress(Progress downloadProgress, Progress installProgress, float downloadWeight)
    {
        this.downloadProgress = downloadProgress;
        this.installProgress = installProgress;
        this.downloadWeight = downloadWeight;
    }

    public Progress getDownloadProgress()
    {
        return downloadProgress;
    }

    public Progress getInstallProgress()
    {
        return installProgress;
    }

    @Override
    public int getPercentage()
    {
        return Math.round(downloadWeight * downloadProgress.getPercentage()
                + (1 - downloadWeight) * installProgress.getPercentage());
    }

    @Override
    public double getSecondsRemaining()
    {
        return Math.max(downloadProgress.getSecondsRemaining(), installProgress.getSecondsRemaining());
    }

    @Override
    public double getEstimatedBytesPerSecond()
    {
        return downloadProgress.getEstimatedBytesPerSecond();
    }

    @Override
    public String toString()
    {
        return getPercentage() + "%";
    }
}
