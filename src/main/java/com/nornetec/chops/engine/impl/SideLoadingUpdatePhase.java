/*
 * Installs a batch of DLCs from sideload zip packages as a single task. run wraps actualRun so
 * that the batch's locks are released even when actualRun throws, and a single final state is
 * reported. actualRun checks and sizes every package, unpacks each one into a staging folder and
 * swaps it into place, then records each DLC's completed update state and manifest. unpack streams
 * the inner zip's entries to disk and feeds byte counts to the shared progress model.
 */
package com.nornetec.chops.engine.impl;

import com.nornetec.arielle.util.RecursiveFileUtil;
import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.engine.UpdateCallback;
import com.nornetec.chops.engine.UpdateCallback.UpdateState;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.enginemodel.SideLoadablePackage;
import com.nornetec.chops.model.ChopsFile;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.progress.UpdateProgressModel;
import com.nornetec.chops.service.UpdateStateService;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Installs DLCs from the sideload packages that discovery verified. A package's inner zip holds
 * dlc.manifest, product.manifest and the DLC's files under their manifest paths. The files are
 * unpacked into dlc/name.sideload and then swapped with dlc/name, like UpdatePhase does; the
 * manifest is stored last.
 */
public class SideLoadingUpdatePhase implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(SideLoadingUpdatePhase.class);

    /**
     * Skipped only when an entry's name is exactly one of these strings, meaning at the inner
     * zip's root.
     */
    private static final String DLC_MANIFEST_ENTRY = "dlc.manifest";
    private static final String PRODUCT_MANIFEST_ENTRY = "product.manifest";

    private final UpdateStateService updateStateService;
    private final UpdateCallback callback;
    private final ImmutableList<ChopsDlcKey> dlcs;
    private final DiscoveryResult discoveryResult;

    public SideLoadingUpdatePhase(UpdateStateService updateStateService, UpdateCallback callback,
                                  ImmutableList<ChopsDlcKey> dlcs, DiscoveryResult discoveryResult) {
        this.updateStateService = updateStateService;
        this.callback = callback;
        this.dlcs = dlcs;
        this.discoveryResult = discoveryResult;
    }

    @Override
    public void run() {
        // Stays COMPLETED unless one of the catch blocks replaces it.
        UpdateState finalState = UpdateState.COMPLETED;
        Throwable failure = null;
        try {
            actualRun();
        } catch (InterruptedException e) {
            finalState = UpdateState.CANCELLED;
            failure = e;
        } catch (Throwable t) {
            finalState = UpdateState.UPDATE_NOT_POSSIBLE;
            failure = t;
        } finally {
            // Unlocking in finally frees the locks before the final state is reported, even when
            // actualRun throws an Error.
            LockingUtil.globalChopsUnlock(LockingUtil.getLocksForDlcKeys(dlcs));
        }
        // A separate try means a throwing callback is only logged and cannot escape the runnable.
        try {
            if (failure != null) {
                // The order is fixed: first the final state with UPDATE_FAILED, then the cause.
                callback.onStateChange(dlcs, finalState, DlcError.UPDATE_FAILED);
                callback.onUpdateFailed(dlcs, failure);
            } else {
                callback.onStateChange(dlcs, finalState);
            }
        } catch (Throwable t) {
            logger.error("Final callbacks failed", t);
        }
    }

    private void actualRun() throws IOException, InterruptedException {
        callback.onStateChange(dlcs, UpdateState.ANALYZING_INSTALLATION);
        ImmutableList.Builder<SideLoadablePackage> packagesBuilder = ImmutableList.builder();
        // The total is the sum of manifest file lengths across all packages; for example, two
        // packages with three files of 100 bytes each give 600.
        long totalBytes = 0;
        for (ChopsDlcKey key : dlcs) {
            SideLoadablePackage sideLoadablePackage = discoveryResult.getSideLoadablePackage(key);
            // All packages are looked up before any file is touched, so a missing package aborts
            // the batch with nothing unpacked.
            if (sideLoadablePackage == null) {
                throw new IllegalStateException("no sideload package for " + key);
            }
            packagesBuilder.add(sideLoadablePackage);
            for (ChopsFile<DisembodiedChunk> file : sideLoadablePackage.getDlcManifest().getChopsFiles()) {
                totalBytes += file.getLength();
            }
        }
        // Each sample taken by the model is forwarded to the callback for the whole batch.
        final UpdateProgressModel progressModel = new UpdateProgressModel(totalBytes) {
            @Override
            protected void onSample() {
                callback.onUpdateProgress(dlcs, getReadySample());
            }
        };

        callback.onStateChange(dlcs, UpdateState.DOWNLOADING_AND_UPDATING);
        File dlcDirectory = new File(updateStateService.getUpdateFileRootPath(), "dlc");
        ImmutableList<SideLoadablePackage> packages = packagesBuilder.build();
        for (SideLoadablePackage sideLoadablePackage : packages) {
            String dlcName = sideLoadablePackage.getDlcManifest().getDlcName();
            File directory = new File(dlcDirectory, dlcName);
            File newDirectory = new File(dlcDirectory, dlcName + ".sideload");
            File oldDirectory = new File(dlcDirectory, dlcName + ".sideload-old");
            // Staging folders left over from an earlier run are cleared before unpacking.
            RecursiveFileUtil.recursiveDelete(newDirectory);
            RecursiveFileUtil.recursiveDelete(oldDirectory);
            unpack(sideLoadablePackage, newDirectory, progressModel);

            // For a DLC named maps, dlc/maps is moved to dlc/maps.sideload-old, then
            // dlc/maps.sideload becomes dlc/maps, and the old copy is deleted. The first move is
            // skipped when no folder exists yet.
            if (directory.exists() && !directory.renameTo(oldDirectory)) {
                throw new IOException("failed to move old dlc aside " + directory);
            }
            if (!newDirectory.renameTo(directory)) {
                // If the new folder cannot take the regular name, the old folder is moved back
                // before the failure is thrown.
                oldDirectory.renameTo(directory);
                throw new IOException("failed to rename new dlc to regular one " + newDirectory);
            }
            RecursiveFileUtil.recursiveDelete(oldDirectory);
        }

        // States and manifests are stored only after every package has been swapped. If any swap
        // fails, nothing from this batch is recorded.
        for (SideLoadablePackage sideLoadablePackage : packages) {
            UpdateStateModel updateState = new UpdateStateModel(sideLoadablePackage.getDlcManifest().getKey());
            updateState.setState(UpdateState.COMPLETED);
            updateStateService.setUpdateState(updateState);
            updateStateService.storeLocalDlcManifests(sideLoadablePackage.getDlcManifest());
        }
        progressModel.completeRemaining();
    }

    private void unpack(SideLoadablePackage sideLoadablePackage, File targetDirectory, UpdateProgressModel progressModel)
            throws IOException, InterruptedException {
        // The outer zip is the package file; the inner zip is one of its entries, read as a
        // stream.
        try (ZipFile outerZip = new ZipFile(sideLoadablePackage.getFile())) {
            ZipEntry packageEntry = outerZip.getEntry(sideLoadablePackage.getEntryName());
            if (packageEntry == null) {
                throw new IOException("package entry " + sideLoadablePackage.getEntryName() + " missing");
            }
            try (ZipInputStream innerZip = new ZipInputStream(outerZip.getInputStream(packageEntry))) {
                ZipEntry entry;
                while ((entry = innerZip.getNextEntry()) != null) {
                    // The check runs once per entry, so an interrupt that arrives during a large
                    // copy takes effect at the next entry. isInterrupted leaves the thread's flag
                    // set.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("Thread death");
                    }
                    String name = entry.getName();
                    // Directory entries need no action, because parent folders are created from
                    // each file's path further down.
                    if (entry.isDirectory() || name.equals(DLC_MANIFEST_ENTRY) || name.equals(PRODUCT_MANIFEST_ENTRY)) {
                        continue;
                    }
                    File file = new File(targetDirectory, name);
                    // An entry's canonical path must lie under the target folder plus a separator.
                    // An entry such as ../x resolves outside it, which aborts the whole batch.
                    if (!file.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator)) {
                        throw new IOException("package entry " + name + " is outside of the dlc directory");
                    }
                    if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                        throw new IOException("failed to create directories for " + file);
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Progress counts the bytes actually copied, while the total was taken
                        // from the manifest lengths.
                        progressModel.onProcessedBytes(ByteStreams.copy(innerZip, out));
                    }
                }
            }
        }
    }
}
