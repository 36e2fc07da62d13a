package com.nornetec.chops.clientmodel;

import com.nornetec.arielle.model.types.ProductVersionKey;
import com.nornetec.arielle.productdb.DlcFlag;
import com.nornetec.chops.types.ChopsEnvironment;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.File;

/**
 * Settings of a chops client: the product version whose content it manages, whether it may use
 * the network, where content is installed and where sideload packages are looked for (null:
 * "packages" in the install folder), and the DLC flags of the product database.
 */
public class ChopsClientConfig
{
    private ProductVersionKey productVersionKey;
    private boolean allowNetUsage;
    private File installDir;
    private File sideloadDir;
    private ImmutableMap<ChopsDlcToProductBindingKey, ImmutableSet<DlcFlag>> dlcFlags = ImmutableMap.of();

    public void setProductVersionKey(ProductVersionKey productVersionKey)
    {
        this.productVersionKey = productVersionKey;
    }

    public ChopsProductManifestKey getChopsProductManifestKey()
    {
        return new ChopsProductManifestKey(productVersionKey.getProduct(), productVersionKey.getVersion());
    }

    public void setAllowNetUsage(boolean allowNetUsage)
    {
        this.allowNetUsage = allowNetUsage;
    }

    public ChopsEnvironment getEnv()
    {
        return allowNetUsage ? ChopsEnvironment.LIVE : ChopsEnvironment.NO_NET;
    }

    public File getInstallDir()
    {
        return installDir;
    }

    public void setInstallDir(File installDir)
    {
        this.installDir = installDir;
    }

    public File getSideloadDir()
    {
        return sideloadDir;
    }

    public void setSideloadDir(File sideloadDir)
    {
        this.sideloadDir = sideloadDir;
    }

    public ImmutableMap<ChopsDlcToProductBindingKey, ImmutableSet<DlcFlag>> getDlcFlags()
    {
        return dlcFlags;
    }

    public void setDlcFlags(ImmutableMap<ChopsDlcToProductBindingKey, ImmutableSet<DlcFlag>> dlcFlags)
    {
        this.dlcFlags = dlcFlags;
    }

    /**
     * No flags: state transitions reach the listeners on a background thread, and a command the
     * client cannot take breaks it.
     */
    public ImmutableSet<ChopsClientFlags> getClientFlags()
    {
        return ImmutableSet.of();
    }

    /**
     * Every DLC starts unknown until discovery.
     */
    public ImmutableMap<ChopsDlcToProductBindingKey, InstallState> getDlcInstallStateMap()
    {
        return ImmutableMap.of();
    }

    /**
     * Listeners are added to the client after it is built.
     */
    public ImmutableList<ChopsStateListener> getStateListeners()
    {
        return ImmutableList.of();
    }

    public int getTimeoutSeconds()
    {
        return 30;
    }

    /**
     * Null: every DLC is updated from its own install folder.
     */
    public File getSeparateSourceDirectoryForDlc(String dlcName)
    {
        return null;
    }
}
