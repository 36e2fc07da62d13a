/*
 * Holds one snapshot of client state in eight fields set once by the constructor. Per-DLC lookups
 * fall back to defaults rather than null for install state, progress and error, but return null
 * for the two version maps. The boolean queries delegate to OverallState or InstallState, so what
 * counts as idle, working or broken is decided there.
 */
package com.nornetec.chops.clientmodel;

import com.nornetec.arielle.model.Version;
import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.progress.SimpleProgress;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;

import javax.annotation.Nonnull;

/**
 * Immutable {@link ChopsState}. A DLC without progress reports 0%.
 */
public final class ChopsStateImpl implements ChopsState
{
    /**
     * Every lookup on EMPTY takes its fallback: UNKNOWN, SimpleProgress.ZERO, an empty error
     * string and null versions. Both isIdle and isWorking are false, because OverallState.UNKNOWN
     * is neither.
     */
    public static final ChopsStateImpl EMPTY = new ChopsStateImpl(OverallState.UNKNOWN,
            ImmutableMap.<ChopsDlcToProductBindingKey, InstallState>of(), ImmutableMap.<ChopsDlcToProductBindingKey, Progress>of(),
            ImmutableMap.<ChopsDlcToProductBindingKey, DlcError>of(),
            ImmutableMultimap.<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey>of(),
            ImmutableMap.<ChopsDlcToProductBindingKey, Version>of(), ImmutableMap.<ChopsDlcToProductBindingKey, Version>of(),
            SimpleProgress.ZERO);

    private final OverallState overallState;
    private final ImmutableMap<ChopsDlcToProductBindingKey, InstallState> dlcInstallStates;
    private final ImmutableMap<ChopsDlcToProductBindingKey, Progress> dlcProgress;
    private final ImmutableMap<ChopsDlcToProductBindingKey, DlcError> dlcErrors;
    /**
     * A multimap, so one key can carry several keys as values; each value is also part of equals.
     */
    private final ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> dlcParents;
    private final ImmutableMap<ChopsDlcToProductBindingKey, Version> targetDlcVersions;
    private final ImmutableMap<ChopsDlcToProductBindingKey, Version> currentDlcVersions;
    private final Progress progress;

    /**
     * References are stored as given, without null checks, so every argument must be non-null or
     * later lookups and equals throw NullPointerException.
     */
    public ChopsStateImpl(OverallState overallState, ImmutableMap<ChopsDlcToProductBindingKey, InstallState> dlcInstallStates,
                          ImmutableMap<ChopsDlcToProductBindingKey, Progress> dlcProgress,
                          ImmutableMap<ChopsDlcToProductBindingKey, DlcError> dlcErrors,
                          ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> dlcParents,
                          ImmutableMap<ChopsDlcToProductBindingKey, Version> targetDlcVersions,
                          ImmutableMap<ChopsDlcToProductBindingKey, Version> currentDlcVersions, Progress progress)
    {
        this.overallState = overallState;
        this.dlcInstallStates = dlcInstallStates;
        this.dlcProgress = dlcProgress;
        this.dlcErrors = dlcErrors;
        this.dlcParents = dlcParents;
        this.targetDlcVersions = targetDlcVersions;
        this.currentDlcVersions = currentDlcVersions;
        this.progress = progress;
    }

    @Nonnull
    @Override
    public OverallState getOverallState()
    {
        return overallState;
    }

    @Nonnull
    @Override
    public Progress getProgress()
    {
        return progress;
    }

    @Nonnull
    @Override
    public InstallState getDlcInstallState(ChopsDlcToProductBindingKey key)
    {
        // A key absent from the map, which is every key for EMPTY, yields UNKNOWN instead of null,
        // which keeps the @Nonnull promise.
        InstallState state = dlcInstallStates.get(key);
        return state == null ? InstallState.UNKNOWN : state;
    }

    @Nonnull
    @Override
    public ImmutableMap<ChopsDlcToProductBindingKey, InstallState> getDlcInstallStateMap()
    {
        return dlcInstallStates;
    }

    @Override
    public Version getDlcVersion(ChopsDlcToProductBindingKey key)
    {
        // Null when the key has no entry; this getter and the next have no fallback.
        return targetDlcVersions.get(key);
    }

    @Override
    public Version getCurrentDlcVersion(ChopsDlcToProductBindingKey key)
    {
        return currentDlcVersions.get(key);
    }

    @Nonnull
    @Override
    public Progress getDlcProgress(String dlcId)
    {
        // Wraps the id in a key and delegates, so both overloads share the ZERO fallback.
        return getDlcProgress(new ChopsDlcToProductBindingKey(dlcId));
    }

    @Nonnull
    @Override
    public Progress getDlcProgress(ChopsDlcToProductBindingKey key)
    {
        Progress result = dlcProgress.get(key);
        // A DLC with no progress entry gets SimpleProgress.ZERO rather than null.
        return result == null ? SimpleProgress.ZERO : result;
    }

    @Nonnull
    @Override
    public String getDlcError(ChopsDlcToProductBindingKey key)
    {
        DlcError error = dlcErrors.get(key);
        // Returns the enum constant's name, so an UPDATE_FAILED entry reads "UPDATE_FAILED"; a key
        // with no entry gives "".
        return error == null ? "" : error.name();
    }

    @Nonnull
    @Override
    public ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> getChainedDlcParentMap()
    {
        return dlcParents;
    }

    @Override
    public boolean isWorkingOnDlc(ChopsDlcToProductBindingKey key)
    {
        // An unknown DLC maps to UNKNOWN, which is in neither the installing nor the uninstalling
        // set, so the result is false.
        return getDlcInstallState(key).isWorking();
    }

    @Override
    public boolean isDiscovering()
    {
        return overallState.isDiscovering();
    }

    @Override
    public boolean isWorking()
    {
        return overallState.isWorking();
    }

    @Override
    public boolean isIdle()
    {
        return overallState.isIdle();
    }

    @Override
    public boolean isBroken()
    {
        return overallState.isBroken();
    }

    @Override
    public boolean isBrokenIdle()
    {
        // Of all OverallState values, only BROKEN_IDLE passes both tests.
        return overallState.isBroken() && overallState.isIdle();
    }

    /**
     * Progress objects compare by identity, so a new progress report makes a new state.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ChopsStateImpl))
        {
            return false;
        }
        ChopsStateImpl other = (ChopsStateImpl) obj;
        // overallState is an enum and can be compared with ==; every other field goes through
        // equals.
        return overallState == other.overallState && dlcInstallStates.equals(other.dlcInstallStates)
                && dlcProgress.equals(other.dlcProgress) && dlcErrors.equals(other.dlcErrors)
                && dlcParents.equals(other.dlcParents) && targetDlcVersions.equals(other.targetDlcVersions)
                && currentDlcVersions.equals(other.currentDlcVersions) && progress.equals(other.progress);
    }

    @Override
    public int hashCode()
    {
        // dlcParents and progress are left out of the hash. Equal objects still hash alike,
        // because each hashed field is also compared in equals.
        return Objects.hashCode(overallState, dlcInstallStates, dlcProgress, dlcErrors, targetDlcVersions, currentDlcVersions);
    }

    @Override
    public String toString()
    {
        // Errors are printed only when there are any; parents and versions are never printed.
        return "{" + overallState + " " + progress + ", dlcs=" + dlcInstallStates + (dlcErrors.isEmpty() ? "" : ", errors=" + dlcErrors)
                + "}";
    }
}
