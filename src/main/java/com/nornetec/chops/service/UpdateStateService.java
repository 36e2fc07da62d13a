/*
 * Holds the device side of updating: the update state of each DLC, stored DLC and product
 * manifests, checks of installed DLCs, and the packages found in sideload files. Installed
 * manifests come back keyed by ChopsDlcKey, so each DLC version appears at most once in that map.
 * Several of the calls declare IOException, which callers must handle.
 */
package com.nornetec.chops.service;

import com.nornetec.chops.engine.impl.UpdateStateModel;
import com.nornetec.chops.enginemodel.SideLoadablePackage;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsProductManifest;
import com.nornetec.chops.model.Chunk;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.model.FileSystemChunk;
import com.nornetec.chops.progress.UpdateProgressModel;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * What is installed on this device and what local packages can be installed from.
 */
public interface UpdateStateService
{
    File getUpdateFileRootPath();

    UpdateStateModel getUpdateState(ChopsDlcKey key);

    void setUpdateState(UpdateStateModel updateStateModel);

    void storeLocalDlcManifests(ChopsDlcManifest<DisembodiedChunk> chopsDlcManifest) throws IOException;

    void storeLocalProductManifest(ChopsProductManifest productManifest) throws IOException;

    ChopsProductManifest loadLocalProductManifest();

    ChopsDlcManifest<DisembodiedChunk> getInstalledManifest(String dlcName, boolean withFiles, File root);

    boolean checkInstalledManifest(ChopsDlcManifest<DisembodiedChunk> manifest) throws IOException;

    ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> getInstalledManifests() throws IOException;

    /**
     * Takes the sideload files together with a progress model and the product version key. It
     * declares InterruptedException, so callers on a cancellable thread must handle interruption.
     */
    ImmutableList<SideLoadablePackage> getSideLoadablePackages(ImmutableList<File> sideloadFiles,
            UpdateProgressModel updateProgressModel, ChopsProductManifestKey productVersion) throws InterruptedException;

    ImmutableList<File> getSideLoadableFiles(ChopsProductManifestKey chopsProductManifestKey);

    /**
     * Fills the caller's chunkSet instead of returning one, so one set can gather the chunks of
     * several DLCs across calls. A chunk added twice is kept once, as the set's equality decides.
     */
    void fillChunkSets(Set<FileSystemChunk> chunkSet, File dlcLocation, ChopsDlcManifest<? extends Chunk> manifest);
}
