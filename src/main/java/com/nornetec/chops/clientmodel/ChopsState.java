package com.nornetec.chops.clientmodel;

import com.nornetec.arielle.model.Version;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;

import javax.annotation.Nonnull;

/**
 * A snapshot of the client: its overall state and progress and the state, progress, versions and
 * last error of each DLC it knows.
 */
public interface ChopsState
{
    @Nonnull
    OverallState getOverallState();

    @Nonnull
    Progress getProgress();

    /**
     * UNKNOWN for a DLC the client does not know.
     */
    @Nonnull
    InstallState getDlcInstallState(ChopsDlcToProductBindingKey key);

    @Nonnull
    ImmutableMap<ChopsDlcToProductBindingKey, InstallState> getDlcInstallStateMap();

    /**
     * Target version of the DLC, null when unknown.
     */
    Version getDlcVersion(ChopsDlcToProductBindingKey key);

    /**
     * Installed version of the DLC, null when unknown.
     */
    Version getCurrentDlcVersion(ChopsDlcToProductBindingKey key);

    @Nonnull
    Progress getDlcProgress(String dlcId);

    @Nonnull
    Progress getDlcProgress(ChopsDlcToProductBindingKey key);

    /**
     * The error of the DLC's last operation, empty when there was none.
     */
    @Nonnull
    String getDlcError(ChopsDlcToProductBindingKey key);

    @Nonnull
    ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> getChainedDlcParentMap();

    boolean isWorkingOnDlc(ChopsDlcToProductBindingKey key);

    boolean isDiscovering();

    boolean isWorking();

    boolean isIdle();

    boolean isBroken();

    boolean isBrokenIdle();
}
