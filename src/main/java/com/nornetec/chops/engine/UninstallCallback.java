package com.nornetec.chops.engine;

import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.clientmodel.ChopsTriggerCommon;
import com.nornetec.chops.model.ChopsEventSource;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableCollection;

/**
 * Reports of an uninstall phase for the DLC keys it removes. It ends with COMPLETED or FAILED.
 */
public interface UninstallCallback
{
    enum UninstallState implements ChopsTrigger
    {
        UNINSTALL_ABOUT_TO_START, UNINSTALLING, COMPLETED, FAILED;

        @Override
        public ChopsEventSource getEventSource()
        {
            return ChopsEventSource.ENGINE_UNINSTALL;
        }

        @Override
        public String toString()
        {
            return ChopsTriggerCommon.toString(this);
        }
    }

    void onStateChange(ImmutableCollection<ChopsDlcKey> dlcs, UninstallState state);
}
