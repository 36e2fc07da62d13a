package com.nornetec.chops;

import com.nornetec.chops.clientmodel.ChopsState;
import com.nornetec.chops.clientmodel.ChopsStateListener;
import com.nornetec.chops.clientmodel.DlcCommand;
import com.nornetec.chops.clientmodel.OverallCommand;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;

/**
 * Discovers, installs, updates and uninstalls the product's downloadable content. Commands move
 * its state machines; listeners get every state transition.
 */
public interface ChopsClient
{
    /**
     * The last state sent to the listeners.
     */
    ChopsState getState();

    Progress getOverallProgress();

    void fireCommand(OverallCommand overallCommand);

    void fireCommand(ChopsDlcToProductBindingKey key, DlcCommand dlcCommand);

    boolean canFireCommand(OverallCommand overallCommand);

    boolean canFireCommand(ChopsDlcToProductBindingKey key, DlcCommand command);

    /**
     * True when the DLC can be had now: online, or from a sideload package of its own or of a
     * chain it is part of.
     */
    boolean isMediaAvailable(ChopsDlcToProductBindingKey dlcToProductBindingKey);

    void addListener(ChopsStateListener listener);

    void removeListener(ChopsStateListener listener);

    /**
     * Shuts the engine down.
     *
     * @return true when it stopped cleanly
     */
    boolean destroy();
}
