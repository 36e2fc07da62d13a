package com.nornetec.chops.clientmodel;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

/**
 * State of one DLC in the client. UNKNOWN and NOT_DISCOVERED are the initial states before
 * discovery has classified the DLC; the *_CHAINED states are those of DLCs that other DLCs chain.
 */
public enum InstallState
{
    UNKNOWN, NOT_DISCOVERED,
    INSTALL_AVAILABLE, INSTALL_AVAILABLE_CHAINED,
    UPDATE_REQUIRED, UPDATE_REQUIRED_CHAINED, UPGRADE_REQUIRED,
    INSTALLED, INSTALLED_CHAINED,
    INSTALLING, INSTALLING_CHAINED, UPDATING, FIXED_INSTALL,
    REPAIR_ABOUT_TO_START, REPAIRING, REPAIR_CHAINED_ABOUT_TO_START, REPAIRING_CHAINED,
    UNINSTALL_PENDING, UNINSTALL_REQUESTED, UNINSTALLING, UNINSTALLING_CHAINED,
    ERROR, NOT_AVAILABLE_DUE_TO_LICENSE;

    private static final Set<InstallState> INSTALLING_STATES = Sets.immutableEnumSet(INSTALLING, INSTALLING_CHAINED, UPDATING,
            FIXED_INSTALL, REPAIR_ABOUT_TO_START, REPAIRING, REPAIR_CHAINED_ABOUT_TO_START, REPAIRING_CHAINED);
    private static final Set<InstallState> UNINSTALLING_STATES = Sets.immutableEnumSet(UNINSTALL_REQUESTED, UNINSTALLING,
            UNINSTALLING_CHAINED);
    /** The DLC's files are there to be used; an uninstall pending has not removed them yet. */
    private static final Set<InstallState> INSTALLED_STATES = Sets.immutableEnumSet(INSTALLED, INSTALLED_CHAINED, UPDATE_REQUIRED,
            UPDATE_REQUIRED_CHAINED, UPGRADE_REQUIRED, UNINSTALL_PENDING);
    /** An install can be asked for; after an error it can be tried again. */
    private static final Set<InstallState> INSTALLABLE_STATES = Sets.immutableEnumSet(INSTALL_AVAILABLE, INSTALL_AVAILABLE_CHAINED,
            ERROR);
    private static final Set<InstallState> UPDATEABLE_ONLY_STATES = Sets.immutableEnumSet(UPDATE_REQUIRED, UPDATE_REQUIRED_CHAINED,
            UPGRADE_REQUIRED);
    /** Discovery found a change to make: an install, an update or an uninstall. */
    private static final Set<InstallState> UPDATEABLE_STATES = Sets.immutableEnumSet(INSTALL_AVAILABLE, INSTALL_AVAILABLE_CHAINED,
            UPDATE_REQUIRED, UPDATE_REQUIRED_CHAINED, UPGRADE_REQUIRED, UNINSTALL_PENDING);

    public boolean isInstalling()
    {
        return INSTALLING_STATES.contains(this);
    }

    public boolean isUninstalling()
    {
        return UNINSTALLING_STATES.contains(this);
    }

    public boolean isWorking()
    {
        return isInstalling() || isUninstalling();
    }

    public boolean isIdle()
    {
        return !isWorking();
    }

    public boolean isInstalled()
    {
        return INSTALLED_STATES.contains(this);
    }

    public boolean isInstallable()
    {
        return INSTALLABLE_STATES.contains(this);
    }

    public boolean isUpdateable()
    {
        return UPDATEABLE_STATES.contains(this);
    }

    /**
     * Installed, with a newer version to install.
     */
    public boolean isUpdateableOnly()
    {
        return UPDATEABLE_ONLY_STATES.contains(this);
    }

    public boolean isInitialState()
    {
        return this == UNKNOWN || this == NOT_DISCOVERED;
    }

    public static boolean isWorking(Collection<InstallState> states)
    {
        for (InstallState state : states)
        {
            if (state.isWorking())
            {
                return true;
            }
        }
        return false;
    }
}
