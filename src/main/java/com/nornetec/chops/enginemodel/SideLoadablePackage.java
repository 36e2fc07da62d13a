/*
 * Holds a verified package's archive file, its entry name and the DLC and product manifests it
 * carries, all set once in final fields. DiscoveryResult accepts a package only when the product
 * manifest's key matches the running product version, then keys it by the DLC manifest's key.
 */
package com.nornetec.chops.enginemodel;

import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsProductManifest;
import com.nornetec.chops.model.DisembodiedChunk;

import java.io.File;

/**
 * A verified DLC package inside a local sideload archive: the archive, the package's entry in it
 * and the two manifests the package carries.
 */
public class SideLoadablePackage
{
    private final File file;
    private final String entryName;
    private final ChopsDlcManifest<DisembodiedChunk> dlcManifest;
    private final ChopsProductManifest productManifest;

    public SideLoadablePackage(File file, String entryName, ChopsDlcManifest<DisembodiedChunk> dlcManifest,
                               ChopsProductManifest productManifest)
    {
        this.file = file;
        this.entryName = entryName;
        this.dlcManifest = dlcManifest;
        this.productManifest = productManifest;
    }

    public File getFile()
    {
        return file;
    }

    public String getEntryName()
    {
        return entryName;
    }

    public ChopsDlcManifest<DisembodiedChunk> getDlcManifest()
    {
        return dlcManifest;
    }

    public ChopsProductManifest getProductManifest()
    {
        return productManifest;
    }

    @Override
    public String toString()
    {
        // Renders as the DLC key, then only the archive's file name, not its path, joined to the
        // entry by '!', as in a key followed by " in pack.zip!entry".
        return dlcManifest.getKey() + " in " + file.getName() + "!" + entryName;
    }
}
