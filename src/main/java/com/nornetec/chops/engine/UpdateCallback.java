/*
 * Receives reports from an update phase. Every method carries the collection of DLC keys the phase
 * works on. SideLoadingUpdatePhase sends ANALYZING_INSTALLATION, then DOWNLOADING_AND_UPDATING,
 * then exactly one final state. On failure, that final state comes through the overload with a
 * DlcError, followed by onUpdateFailed with the cause.
 */
package com.nornetec.chops.engine;

import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.clientmodel.ChopsTriggerCommon;
import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.model.ChopsEventSource;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableCollection;

import java.io.File;

/**
 * Reports of an update phase for the DLC keys it installs. It ends with COMPLETED, or with
 * CANCELLED or UPDATE_NOT_POSSIBLE and an error.
 */
public interface UpdateCallback
{
    /**
     * Update phases that also serve as triggers from the ENGINE_UPDATE source. COMPLETED,
     * CANCELLED and UPDATE_NOT_POSSIBLE are the final states sent by SideLoadingUpdatePhase.
     */
    enum UpdateState implements ChopsTrigger
    {
        UPDATE_ABOUT_TO_START, ANALYZING_INSTALLATION, ANALYZING_UPDATE_JOBS, DOWNLOADING_AND_UPDATING, REMOVING_OLD_FILES,
        COMPLETED, CANCELLED, UPDATE_NOT_POSSIBLE;

        @Override
        public ChopsEventSource getEventSource()
        {
            return ChopsEventSource.ENGINE_UPDATE;
        }

        @Override
        public String toString()
        {
            return ChopsTriggerCommon.toString(this);
        }
    }

    void onStateChange(ImmutableCollection<ChopsDlcKey> dlcs, UpdateState state);

    /**
     * Used for failed final states, together with the DlcError to record for the keys.
     */
    void onStateChange(ImmutableCollection<ChopsDlcKey> dlcs, UpdateState state, DlcError dlcError);

    /**
     * Progress covers the whole key collection, not each DLC separately.
     */
    void onUpdateProgress(ImmutableCollection<ChopsDlcKey> dlcs, Progress progress);

    void onUpdateFailed(ImmutableCollection<ChopsDlcKey> dlcs, Throwable throwable);

    void onLegacyFileDeleteFailed(ImmutableCollection<ChopsDlcKey> dlcs, File file);

    void onLegacyFileDeleteSucceeded(ImmutableCollection<ChopsDlcKey> dlcs, File file);
}
