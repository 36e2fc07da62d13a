/*
 * Implements every UpdateCallback method by only logging, so it does nothing else with update
 * events. State changes and progress are logged at trace level, and failures and failed
 * legacy-file deletes at warn level. Progress lines report percentage, seconds remaining and speed
 * in KiB per second, with separate download and install speeds when the progress is combined.
 * Failures caused by an unresolvable host get a one-line warning instead of a stack trace.
 */
package com.nornetec.chops.engine;

import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.progress.CombinedProgress;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableCollection;

import java.io.File;
import java.net.UnknownHostException;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateCallbackAdapter implements UpdateCallback
{
    /**
     * The logger is keyed on the UpdateCallback interface, not this class, so logging settings for
     * UpdateCallback control these messages.
     */
    Logger logger = LoggerFactory.getLogger(UpdateCallback.class);

    @Override
    public void onStateChange(ImmutableCollection<ChopsDlcKey> dlcs, UpdateState state)
    {
        logger.trace("onStateChange: dlc {} state {}", dlcs, state);
    }

    @Override
    public void onStateChange(ImmutableCollection<ChopsDlcKey> dlcs, UpdateState state, DlcError dlcError)
    {
        logger.trace("onStateChange: dlc {} state {} error {}", dlcs, state, dlcError);
    }

    @Override
    public void onUpdateProgress(ImmutableCollection<ChopsDlcKey> dlcs, Progress progress)
    {
        int percentage = progress.getPercentage();
        double secondsRemaining = progress.getSecondsRemaining();
        String speed;
        // A CombinedProgress carries separate download and install progress, so each gets its own
        // speed; any other Progress gets one overall speed.
        if (progress instanceof CombinedProgress)
        {
            CombinedProgress combinedProgress = (CombinedProgress) progress;

            Progress downloadProgress = combinedProgress.getDownloadProgress();
            Progress installProgress = combinedProgress.getInstallProgress();

            // Locale.ROOT keeps the decimal separator a dot under any default locale; for example,
            // 2048 bytes per second prints as "download: 2.0 KiB/sec".
            final String downloadSpeedFormat =
                String.format(Locale.ROOT, "download: %.1f KiB/sec", downloadProgress.getEstimatedBytesPerSecond() / 1024.0);
            final String installSpeedFormat =
                String.format(Locale.ROOT, "install: %.1f KiB/sec", installProgress.getEstimatedBytesPerSecond() / 1024.0);
            speed = String.format(Locale.ROOT, "%s, %s", downloadSpeedFormat, installSpeedFormat);
        }
        else
        {
            speed = String.format(Locale.ROOT, "%.1f KiB/sec", progress.getEstimatedBytesPerSecond() / 1024.0);
        }
        final String seconds = String.format(Locale.ROOT, "%.1f secs", secondsRemaining);
        logger.trace("onUpdateProgress: dlc {} {}% est. {} ({})", dlcs, percentage, seconds, speed);
    }

    @Override
    public void onUpdateFailed(ImmutableCollection<ChopsDlcKey> dlcs, Throwable throwable)
    {
        // Walks the whole causal chain, so an UnknownHostException wrapped at any depth is still
        // found; the first match logs only its message and returns.
        for (Throwable cause : Throwables.getCausalChain(throwable))
        {
            if (cause instanceof UnknownHostException)
            {
                logger.warn(String.format(Locale.ROOT, "onUpdateFailed: dlc %s, unknown host '%s'", dlcs, cause.getMessage()));
                return;
            }
        }
        // No cause in the chain was an UnknownHostException, so the full throwable is passed to
        // the logger to keep its stack trace.
        logger.warn(String.format(Locale.ROOT, "onUpdateFailed: dlc %s", dlcs), throwable);
    }

    @Override
    public void onLegacyFileDeleteFailed(ImmutableCollection<ChopsDlcKey> dlcs, File file)
    {
        logger.warn("onLegacyFileDeleteFailed: dlc {} file {}", dlcs, file.getAbsolutePath());
    }

    @Override
    public void onLegacyFileDeleteSucceeded(ImmutableCollection<ChopsDlcKey> dlcs, File file)
    {
        logger.trace("onLegacyFileDeleteSucceeded: dlc {} state {}", dlcs, file.getAbsolutePath());
    }
}
