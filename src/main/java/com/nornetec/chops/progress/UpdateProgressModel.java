package com.nornetec.chops.progress;

/**
 * Counts the bytes of a piece of work of known size and keeps a ready sample of its progress, the
 * speed measured from the model's creation. onSample runs after every change, outside the
 * model's lock, so it may read other models.
 */
public class UpdateProgressModel
{
    private final long totalBytes;
    private final long startNanos = System.nanoTime();
    private long processedBytes;
    private volatile UpdateProgressSample readySample;

    public UpdateProgressModel(long totalBytes)
    {
        this.totalBytes = totalBytes;
        this.readySample = new UpdateProgressSample(totalBytes, 0, 0);
    }

    /**
     * Processed bytes never pass the total.
     */
    public void onProcessedBytes(long bytes)
    {
        synchronized (this)
        {
            processedBytes = Math.min(totalBytes, processedBytes + bytes);
            double seconds = (System.nanoTime() - startNanos) / 1e9;
            readySample = new UpdateProgressSample(totalBytes, processedBytes, seconds > 0 ? processedBytes / seconds : 0);
        }
        onSample();
    }

    public void completeRemaining()
    {
        onProcessedBytes(readySample.getRemainingBytes());
    }

    public UpdateProgressSample getReadySample()
    {
        return readySample;
    }

    protected void onSample()
    {
    }
}
