/*
 * Runs one DLC update as a Runnable: it fetches the manifests for the requested keys and compares
 * each remote file's chunks with the chunks described by the installed manifest. It then plans
 * per-file operations that either copy an existing chunk or download a missing one, and merges
 * neighbouring operations where they can extend each other. The operations run in order into a
 * staging directory beside each target, which is then swapped into place by renames before stale
 * files are deleted and files are trimmed to the manifest length. Progress from a download model
 * and an install model is combined and sent at most once per second. Any error or interrupt is
 * recorded through setError and reported once through the callback, after the locks for the keys
 * are released.
 */
package com.nornetec.chops.engine.impl;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.nornetec.arielle.util.RecursiveFileUtil;
import com.nornetec.chops.clientmodel.ChopsClientConfig;
import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.engine.UpdateCallback;
import com.nornetec.chops.engine.UpdateCallback.UpdateState;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsFile;
import com.nornetec.chops.model.Chunk;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.model.FileSystemChunk;
import com.nornetec.chops.progress.CombinedProgress;
import com.nornetec.chops.progress.UpdateProgressModel;
import com.nornetec.chops.service.ChopsServiceConfig;
import com.nornetec.chops.service.ChunkHashService;
import com.nornetec.chops.service.ManifestFetcherService;
import com.nornetec.chops.service.UpdateStateService;
import com.nornetec.chops.types.ChopsEnvironment;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each install operation is handed this instance, so setError is synchronized and the outcome
 * fields are volatile; they may be written from a thread other than the one running run().
 */
public class UpdatePhase implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(UpdatePhase.class);

    private final UpdateStateService updateStateService;

    private final ManifestFetcherService manifestFetcherService;

    protected final ChunkHashService chunkHashService;

    private final UpdateCallback callback;

    private final File dlcDirectory;

    private UpdateProgressModel downloadUpdateModel;

    private UpdateProgressModel installUpdateModel;

    protected final ChopsServiceConfig config;

    private UpdatePhaseStatistics statistics;

    /**
     * Set first from the discovery result, then replaced in initialChecks by freshly fetched
     * manifests in the iteration order of dlcs; index 0 is the main manifest.
     */
    private ImmutableList<ChopsDlcManifest<DisembodiedChunk>> dlcManifests;

    private final ImmutableCollection<ChopsDlcKey> dlcs;

    /**
     * Null means no error has been recorded yet; run() turns null into COMPLETED once actualRun
     * returns, and setError keeps only the first value it is given.
     */
    private volatile UpdateState finalState;

    private volatile Throwable finalException;

    /**
     * System.nanoTime of the last progress callback; reportSpeed compares against it to send at
     * most one callback per second.
     */
    private volatile long lastSpeedReportNanos = 0L;

    public static volatile AtomicInteger injectTestErrorAtOp = new AtomicInteger(-1);

    private static final String INDENT = "....";

    private static final String INDENT2 = "........";

    private static final String INDENT3 = "............";

    private final ChopsEnvironment environment;

    private final ChopsClientConfig clientConfig;

    /**
     * Passed on to getInstalledManifest for every manifest and to checkInstallation.
     */
    private final boolean recheckIntegrity;

    private WeakHashMap<String, ChopsDlcManifest<DisembodiedChunk>> dlcManifestCache = new WeakHashMap<>();

    public UpdatePhase(ChopsEnvironment environment, ChopsServiceConfig config,
                       UpdateStateService updateStateService,
                       ManifestFetcherService manifestFetcherService,
                       ChunkHashService chunkHashService, UpdateCallback callback,
                       ImmutableCollection<ChopsDlcKey> dlcs, DiscoveryResult result,
                       ChopsClientConfig clientConfig,
                       boolean recheckIntegrity) {
        // Only these three arguments are checked. updateStateService is dereferenced a few lines
        // below, and clientConfig may be null, which means no DLC has a separate source directory.
        checkNotNull(dlcs);
        checkNotNull(callback);
        checkNotNull(result);

        this.updateStateService = updateStateService;
        this.manifestFetcherService = manifestFetcherService;
        this.chunkHashService = chunkHashService;
        this.callback = callback;
        this.dlcs = dlcs;
        this.dlcManifests = result.getManifestsForKeysAsList(dlcs);
        // Every target directory, staging directory and "-old" directory is created directly under
        // this "dlc" directory.
        this.dlcDirectory = new File(updateStateService.getUpdateFileRootPath(), "dlc");
        this.config = config;

        this.environment = environment;
        this.clientConfig = clientConfig;
        this.recheckIntegrity = recheckIntegrity;
    }

    @Override
    public void run() {
        // NamePrinter builds its string only when SLF4J formats the message, so a disabled trace
        // level costs nothing.
        logger.trace("updating to {}", new NamePrinter(dlcManifests));

        try {
            actualRun(recheckIntegrity);

        } catch (InterruptedException e) {
            logger.trace("update interrupted");
            setError(UpdateState.CANCELLED, e);
        } catch (Throwable e) {
            logger.trace("update failed", e);
            setError(UpdateState.UPDATE_NOT_POSSIBLE, e);
        } finally {
            // ensure to unlock the locked resources
            LockingUtil.globalChopsUnlock(LockingUtil.getLocksForDlcKeys(dlcs));
        }

        try {
            // No recorded error means success. A run whose operations called setError without
            // throwing still ends up on the failure path below.
            if (finalState == null) {
                finalState = UpdateState.COMPLETED;
            }

            if (finalState != UpdateState.COMPLETED) {
                // Failure sends UPDATE_FAILED with the recorded state and then passes the first
                // recorded exception to onUpdateFailed.
                callback.onStateChange(dlcs, finalState, DlcError.UPDATE_FAILED);
                callback.onUpdateFailed(dlcs, finalException);
            } else {
                callback.onStateChange(dlcs, finalState);
            }
        } catch (Throwable e) {
            // A failing callback is only logged, so nothing escapes run() to the thread that
            // executes it.
            logger.error("Final callbacks failed", e);
        }
    }

    /**
     * Rejects null arguments and COMPLETED with IllegalArgumentException, and once run() has set
     * COMPLETED any later call throws IllegalStateException. Otherwise the state and the exception
     * are each stored only if still unset.
     */
    public synchronized void setError(final UpdateState finalState,
                                      final Throwable finalException) {
        checkArgument(finalState != UpdateState.COMPLETED);
        checkArgument(finalException != null);
        checkArgument(finalState != null);

        checkState(this.finalState != UpdateState.COMPLETED);

        // we do not want to set completed as state
        if (null == this.finalState) {
            this.finalState = finalState;
        }

        if (null == this.finalException) {
            this.finalException = finalException;
        }
    }

    /**
     * Uses the separate source directory that clientConfig names for this DLC. Without one it
     * falls back to dlcDirectory/dlcName, the same path getTargetDirectory returns.
     */
    private File getSourceDirectory(final String dlcName) {
        File sourceDirectory = null;

        if (clientConfig != null) {
            sourceDirectory = clientConfig
                    .getSeparateSourceDirectoryForDlc(dlcName);
        }

        if (sourceDirectory != null) {
            return sourceDirectory;
        } else {
            return new File(dlcDirectory, dlcName);
        }
    }

    /**
     * True only when clientConfig exists and names a directory for this DLC; actualRun uses it to
     * decide where existing chunks are looked up.
     */
    private boolean hasSeparateSourceDirectory(final String dlcName) {
        File sourceDirectory = null;

        if (clientConfig != null) {
            sourceDirectory = clientConfig
                    .getSeparateSourceDirectoryForDlc(dlcName);
        }

        return sourceDirectory != null;
    }

    private File getTargetDirectory(final String dlcName) {
        return new File(dlcDirectory, dlcName);
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison. The appended
     * separator makes base "/u/dlc" reject "/u/dlc2/x", and it also rejects the base itself: file
     * "/u/dlc" is not under prefix "/u/dlc/". A base that already ends with the separator, such as
     * a root, is used as is.
     */
    private static void checkInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator)
                ? basePath : basePath + File.separator;
        if (!filePath.startsWith(prefix)) {
            throw new IOException("path " + file + " is outside of " + base);
        }
    }

    private void actualRun(final boolean recheckIntegrity) throws Exception {
        initialChecks();

        callback.onStateChange(dlcs, UpdateState.ANALYZING_UPDATE_JOBS);

        statistics = new UpdatePhaseStatistics();

        // Loaded for the main key before planning, stored unchanged once operations are about to
        // start, and stored again as COMPLETED at the end.
        UpdateStateModel updateState = updateStateService
                .getUpdateState(getMainDlcManifest().getKey());

        File sourceDirectory;
        ChopsFile localFile;
        List<FileSystemChunk> downloadedChunks;
        ChopsFile<FileSystemChunk> filesystemChopsFile;

        // One suffix between 1 and 1000 for the whole run, shared by all manifests. The swap loop
        // below rebuilds the same "<name>.<n>" names, and a staging directory that already exists
        // is reused rather than created.
        int randomNumber = (new Random()).nextInt(1000) + 1;

        // create file update operations on the manifest level
        ImmutableList.Builder<InstallOperation> allOperations
                = ImmutableList.builder();

        // in case of chop chains where we have multiple manifests we need
        // to evaluate each separately
        for (ChopsDlcManifest<DisembodiedChunk> currentManifest : dlcManifests) {
            String dlcName = currentManifest.getDlcName();

            File separateSourceDirectory = null;

            // With a separate source, the installed manifest is resolved against that directory
            // and existing chunks are taken from there; otherwise they come from the target
            // directory.
            if (hasSeparateSourceDirectory(dlcName)) {
                sourceDirectory = getSourceDirectory(dlcName);
                separateSourceDirectory = sourceDirectory;
            }

            // A null result means nothing is installed, so every chunk of every file is planned as
            // a download.
            ChopsDlcManifest<DisembodiedChunk> localManifest
                    = updateStateService.getInstalledManifest(dlcName,
                    recheckIntegrity,
                    separateSourceDirectory);

            File updateDirectory = getTargetDirectory(dlcName);
            // Rejects DLC names that escape dlcDirectory, and an empty name, which would make the
            // target equal to dlcDirectory itself.
            checkInside(dlcDirectory, updateDirectory);

            // The target is created even when empty, because the later swap first renames it to
            // "-old" and fails if it is missing.
            if (!updateDirectory.exists()) {
                if (!updateDirectory.mkdirs()) {
                    throw new RuntimeException("failed to create directory");
                }
            }

            // The parent is dlcDirectory, so the staging name "<name>.<n>" matches the one the
            // swap loop builds from this.dlcDirectory.
            String newParentDir = updateDirectory.getParent();
            String newDlcDirectoryName
                    = updateDirectory.getName() + "." + randomNumber;
            File newDlcDirectory = new File(newParentDir, newDlcDirectoryName);
            if (!newDlcDirectory.exists()) {
                if (!newDlcDirectory.mkdirs()) {
                    throw new RuntimeException("failed to create directory");
                }
            }

            for (ChopsFile currentFile : currentManifest.getChopsFiles()) {
                sourceDirectory = (separateSourceDirectory != null)
                        ? separateSourceDirectory
                        : updateDirectory;

                // Each relative path is checked against the source, the target and the staging
                // directory before any operation touches a file.
                File targetFile = new File(sourceDirectory, currentFile.getPath());
                checkInside(sourceDirectory, targetFile);
                checkInside(updateDirectory,
                        new File(updateDirectory, currentFile.getPath()));
                checkInside(newDlcDirectory,
                        new File(newDlcDirectory, currentFile.getPath()));

                // check for files from local manifest, since the files
                // are typed like this.
                downloadedChunks = new ArrayList<>();

                // Looked up by the same relative path. If there is no installed entry or the file
                // is missing on disk, downloadedChunks stays empty and every chunk is downloaded.
                localFile = localManifest == null ? null
                        : localManifest.getChopsFile(currentFile.getPath());

                if (localFile != null) {
                    if (targetFile.exists()) {
                        // The chunk list is derived from the installed manifest's lengths and
                        // hashes; the file content is not read here.
                        downloadedChunks = getChunksInDlcDirectory(localFile,
                                targetFile);
                    }
                }

                // Carries the installed hash and checksum, or null for both when nothing is
                // installed.
                filesystemChopsFile = new ChopsFile<>(currentFile.getPath(),
                        localFile == null
                                ? null : localFile.getHash(),
                        localFile == null
                                ? null : localFile.getChecksum(),
                        downloadedChunks);

                List<InstallOperation> fileOperations
                        = planUpdateForFile(filesystemChopsFile, currentFile,
                        statistics);

                for (InstallOperation operation : fileOperations) {
                    // Every operation gets the staging directory and the directory the existing
                    // chunks were located in, which is either the separate source or the target.
                    operation.setDlcDirectory(newDlcDirectory);

                    operation.setOriginalDlcDirectory((separateSourceDirectory
                            != null) ? separateSourceDirectory
                            : updateDirectory);
                }

                logger.trace("install operations for file {}: {}",
                        filesystemChopsFile.getPath(), fileOperations.size());
                allOperations.addAll(fileOperations);
            }
        }

        ImmutableList<InstallOperation> installOperations = allOperations.build();

        logger.trace("streamlined operations {}", installOperations.size());
        logger.trace("download operations {}", statistics.remoteUpdateOperations);
        logger.trace("local operations {}", statistics.localUpdateOperations);

        // The "remaining" figures count only planned work, and the totals count every chunk; the
        // difference is credited as already processed below.
        long downloadRemainingSize = statistics.downloadSizeBytes;
        long installRemainingSize = statistics.installSizeBytes;
        long downloadSize = statistics.totalDownloadSizeBytes;
        long installSize = statistics.totalInstallSizeBytes;

        logger.trace("{}download plan {} / {} KB, install plan {} / {} KB",
                INDENT, downloadRemainingSize / 1024,
                downloadSize / 1024, installRemainingSize / 1024,
                installSize / 1024);

        // reportSpeed, which any sample may trigger, reads both models, so both are assigned
        // before either receives its first onProcessedBytes call.
        downloadUpdateModel = new UpdateProgressModel(downloadSize) {
            @Override
            protected void onSample() {
                reportSpeed();
            }
        };
        installUpdateModel = new UpdateProgressModel(installSize) {
            @Override
            protected void onSample() {
                reportSpeed();
            }
        };

        // Pre-credits data that need not be downloaded. For example, with chunks compressed to 40,
        // 50 and 60 bytes where only the middle one exists locally, the total is 150 and the
        // remaining is 100, so 50 bytes start as done.
        downloadUpdateModel
                .onProcessedBytes(downloadSize - downloadRemainingSize);
        installUpdateModel
                .onProcessedBytes(installSize - installRemainingSize);
        reportSpeed();

        // Throws InterruptedException without clearing the flag, and run() maps that to CANCELLED.
        checkInterrupted();

        callback.onStateChange(dlcs, UpdateState.DOWNLOADING_AND_UPDATING);

        updateStateService.setUpdateState(updateState);

        // Operations run one after another in plan order; interruption is only checked between
        // operations, never inside one.
        for (InstallOperation operation : installOperations) {
            operation.run(this, downloadUpdateModel, installUpdateModel,
                    statistics);
            checkInterrupted();
        }

        // For name "maps" and suffix 37, "maps" becomes "maps.37-old", "maps.37" becomes "maps",
        // and the old tree is deleted. If the second rename fails, the old directory is renamed
        // back before throwing. The swap always happens under dlcDirectory, even for a DLC with a
        // separate source directory.
        for (ChopsDlcManifest<DisembodiedChunk> currentManifest : dlcManifests) {
            String dlcName = currentManifest.getDlcName();

            File directory = new File(this.dlcDirectory, dlcName);
            File newDirectory = new File(this.dlcDirectory, dlcName + "." + randomNumber);
            File oldDirectory = new File(this.dlcDirectory, dlcName + "." + randomNumber + "-old");

            if (!directory.renameTo(oldDirectory)) {
                throw new RuntimeException("failed to rename old dlc to oldold");
            }

            if (!newDirectory.renameTo(directory)) {
                oldDirectory.renameTo(directory);
                throw new RuntimeException("failed to rename new dlc to regular one");
            }

            RecursiveFileUtil.recursiveDelete(oldDirectory);
        }

        callback.onStateChange(dlcs, UpdateState.REMOVING_OLD_FILES);
        logger.trace("removing legacy files for {}",
                getMainDlcManifest().getDlcName());
        // Runs after the swap, so it compares the manifest against the newly installed files.
        removeLegacyFiles();

        checkInstallation(recheckIntegrity);
        // The state becomes COMPLETED and the manifests are stored only after this check. An
        // interrupt here yields CANCELLED even though the directories have already been swapped.
        checkInterrupted();
        updateState.setState(UpdateState.COMPLETED);
        updateStateService.setUpdateState(updateState);

        for (ChopsDlcManifest<DisembodiedChunk> currentManifest : dlcManifests) {
            updateStateService.storeLocalDlcManifests(currentManifest);
        }

        // Throttled like every other call, so this last report is dropped if one was sent within
        // the past second.
        reportSpeed();
    }

    /**
     * Walks the remote chunks in order, and position is the sum of the preceding remote lengths;
     * lengths 100, 200 and 50 give offsets 0, 100 and 300. A chunk whose hash exists anywhere in
     * the local file becomes a local copy from its old offset, so a moved chunk is not downloaded
     * again. Any other chunk becomes a download. Neighbouring operations are then merged.
     */
    private List<InstallOperation> planUpdateForFile(
            ChopsFile<FileSystemChunk> localFile,
            ChopsFile<DisembodiedChunk> remoteFile,
            UpdatePhaseStatistics statistics) {

        List<InstallOperation> operations = new ArrayList<>();

        ImmutableList<DisembodiedChunk> remoteChunks = remoteFile.getChunks();

        ImmutableList<FileSystemChunk> localChunks = localFile.getChunks();

        logger.trace("planning update for file {}", remoteFile.getPath());

        long position = 0;

        for (int i = 0; i < remoteChunks.size(); i++) {
            DisembodiedChunk chunk = remoteChunks.get(i);

            FileSystemChunk localChunk;

            // Every remote chunk adds to both totals whether or not it is found locally; the
            // downloadSizeBytes and installSizeBytes counters below add either the local or the
            // remote length.
            statistics.totalInstallSizeBytes += chunk.getLength();
            statistics.totalDownloadSizeBytes += chunk.getCompressedLength();

            localChunk = findChunk(localChunks, chunk);

            if (localChunk != null) {
                statistics.installedChunks++;

                statistics.installSizeBytes += localChunk.getLength();
                statistics.installationChunks++;

                statistics.localUpdateOperations.incrementAndGet();
                operations.add(new InstallOperation.LocalCopyOperation(remoteFile, localChunk,
                        position, chunk));
            } else {
                statistics.downloadSizeBytes += chunk.getCompressedLength();
                statistics.installSizeBytes += chunk.getLength();
                statistics.installationChunks++;
                statistics.remoteUpdateOperations.incrementAndGet();
                operations.add(new InstallOperation.RemoteDownloadOperation(remoteFile, position,
                        chunk));
            }

            position += chunk.getLength();
        }

        // Each operation either joins the last kept operation through extend or starts a new one,
        // and the counter for the absorbed operation's kind is decremented. If same-kind
        // neighbours can extend, then L, L, R, R, R becomes two operations, with the local counter
        // going from 2 to 1 and the remote counter from 3 to 1.
        List<InstallOperation> streamlinedOperations = new ArrayList<>();

        InstallOperation lastOperation = null;

        for (InstallOperation operation : operations) {
            if (lastOperation == null) {
                streamlinedOperations.add(operation);
            } else {
                if (lastOperation.canExtendWith(operation)) {
                    if (operation instanceof InstallOperation.RemoteDownloadOperation) {
                        statistics.remoteUpdateOperations.decrementAndGet();
                    } else {
                        statistics.localUpdateOperations.decrementAndGet();
                    }

                    // keep extending the same operation
                    lastOperation.extend(operation);
                    // Skips the reassignment so that lastOperation stays the operation that
                    // absorbed this one and can keep growing.
                    continue;
                } else {
                    streamlinedOperations.add(operation);
                }
            }

            lastOperation = operation;
        }

        // Accumulates the unmerged count across all files of all manifests.
        statistics.streamingOperationsBeforePruning += operations.size();

        logger.trace("  file {} requires {} updates in order "
                        + "to represent remote file",
                remoteFile.getPath(), streamlinedOperations.size());

        return streamlinedOperations;
    }

    /**
     * Linear search that returns the first chunk with an equal hash, or null for an empty list or
     * no match; the cast is unchecked but matches the list's element type.
     */
    private <T extends Chunk> T findChunk(ImmutableList<T> chunks,
                                          DisembodiedChunk chunk) {

        for (int i = 0; i < chunks.size(); i++) {
            Chunk current = chunks.get(i);

            if (current.getHash().equals(chunk.getHash())) {
                return (T) current;
            }
        }
        return null;
    }

    private void initialChecks() throws InterruptedException {

        // The NO_NET environment stops the run before any state callback, and run() reports the
        // exception as UPDATE_NOT_POSSIBLE.
        if (environment == ChopsEnvironment.NO_NET) {
            throw new RuntimeException("environment denies network updates, "
                    + "refusing to run update.");
        }

        logger.trace("initializing update for {}", dlcs);

        callback.onStateChange(dlcs, UpdateState.ANALYZING_INSTALLATION);

        // Replaces the manifests from the constructor with one fetched manifest per key, in the
        // order of dlcs.
        downloadCompleteDlcManifests();

        checkInterrupted();

        logger.trace("verified {} for install totaling {} with chained dlcs",
                getMainDlc(), dlcManifests.size());
    }

    private void downloadCompleteDlcManifests() {

        ImmutableList.Builder<ChopsDlcManifest<DisembodiedChunk>>
                manifestBuilder = ImmutableList.builder();

        for (ChopsDlcKey dlcKey : dlcs) {
            logger.trace("Downloading dlc manifest {}", dlcKey);

            ChopsDlcManifest<DisembodiedChunk> manifest
                    = manifestFetcherService.findManifest(dlcKey);

            // A key the fetcher cannot resolve fails the whole update before any directory is
            // created.
            if (manifest == null) {
                throw new RuntimeException("could not find required dlc manifest "
                        + dlcKey + "from repo");
            }

            manifestBuilder.add(manifest);
        }

        this.dlcManifests = manifestBuilder.build();
    }

    protected void reportSpeed() {
        long now = System.nanoTime();
        // 1,000,000,000 ns is one second. The first call after construction passes as long as
        // nanoTime is more than a second past zero.
        if (now - lastSpeedReportNanos > 1000000000L) {
            lastSpeedReportNanos = now;

            CombinedProgress sample
                    = new CombinedProgress(downloadUpdateModel.getReadySample(),
                    installUpdateModel.getReadySample(), 0.50f);

            callback.onUpdateProgress(dlcs, sample);
        }
    }

    /**
     * For each manifest it scans the subdirectories of dlcDirectory whose name equals the DLC
     * name, and deletes every file found on disk whose canonical path is not listed in the
     * manifest. Empty directories are left alone because only files are collected. An IOException
     * while canonicalizing aborts the whole pass but is only logged, so the update still
     * completes.
     */
    private void removeLegacyFiles() {
        try {
            for (ChopsDlcManifest<DisembodiedChunk> manifest : dlcManifests) {
                File[] directories = dlcDirectory.listFiles();

                if (directories != null) {
                    for (File directory : directories) {
                        if (!directory.isDirectory()) {
                            continue;
                        }

                        if (!isInDownloadSet(directory, manifest)) {
                            continue;
                        }

                        Map<String, ChopsFile<DisembodiedChunk>> remoteFiles
                                = flattenFileList(directory, manifest);

                        List<String> localFiles
                                = flattenFileList(flattenFileSystem(directory,
                                null));

                        for (String candidateFile : localFiles) {
                            if (!remoteFiles.containsKey(candidateFile)) {
                                File file = new File(candidateFile);
                                // A file that has already vanished counts as a successful delete.
                                if (!file.exists() || file.delete()) {
                                    callback.onLegacyFileDeleteSucceeded(dlcs, file);
                                } else {
                                    callback.onLegacyFileDeleteFailed(dlcs, file);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            logger.error("failed to delete legacy files", e);
        }

    }

    /**
     * Applies setFileLengthAndName to every file path of every manifest in the swapped-in target
     * directory.
     */
    private void checkInstallation(boolean checkHashes) {

        for (ChopsDlcManifest<DisembodiedChunk> manifest : dlcManifests) {
            if (manifest.getChopsFiles().isEmpty()) {
                continue;
            }

            File directory = getTargetDirectory(manifest.getDlcName());

            for (ChopsFile<DisembodiedChunk> f : manifest.getChopsFiles()) {
                setFileLengthAndName(new File(directory, f.getPath()), f);
            }
        }
    }

    /**
     * Builds chunk descriptors from the manifest alone, each with its offset as the running sum of
     * lengths; lengths 64, 64 and 10 give offsets 0, 64 and 128.
     */
    private List<FileSystemChunk> getChunksInDlcDirectory(
            ChopsFile<DisembodiedChunk> remoteFile, File file) {

        List<FileSystemChunk> chunks = new ArrayList<>();

        long position = 0;

        for (DisembodiedChunk chunk : remoteFile.getChunks()) {
            chunks.add(new FileSystemChunk(file, position, chunk.getLength(),
                    chunk.getHash()));

            position += chunk.getLength();
        }

        return chunks;
    }

    /**
     * If the canonical name differs from the requested one, as with differing letter case on a
     * case-insensitive file system or a symbolic link, the canonical file is renamed to the
     * requested path. The file is then opened read-write, which creates it if absent, and
     * shortened to the manifest length. A shorter file is never extended.
     */
    private void setFileLengthAndName(File file, ChopsFile<? extends Chunk> chops) {
        final long length = chops.getLength();

        RandomAccessFile actualFile = null;

        try {
            File canonical = file.getCanonicalFile();

            if (!canonical.getName().equals(file.getName())) {
                if (!canonical.renameTo(file)) {
                    String error = String.format(Locale.ROOT,
                            "Could not rename file %s to %s, %s", file.getCanonicalFile(), file,
                            file.exists() ? "file exists" : "file missing");

                    logger.trace(error);
                    throw new RuntimeException(error);
                }
            }

            // This allows eleven attempts 100 ms apart, about one second in all, before the last
            // failure is rethrown.
            final int maxRetryCount = 10;

            // one initial attempt plus maxRetryCount retries
            for (int i = 0; ; i++) {
                try {
                    actualFile = new RandomAccessFile(file, "rw");
                    break;
                } catch (Exception e) {
                    if (i == maxRetryCount) {
                        throw e;
                    }
                    try {
                        // Once the interrupt flag is set, each further sleep throws at once, so
                        // the remaining attempts run back to back.
                        Thread.sleep(100);
                    } catch (InterruptedException e2) {
                        // Skip the sleep but keep the interrupt visible to the caller
                        Thread.currentThread().interrupt();
                    }
                }
            }

            if (actualFile.length() > length) {
                actualFile.setLength(length);
            }
        } catch (IOException e) {
            // Open and truncate failures are only logged, so a file that cannot be trimmed does
            // not fail the update.
            logger.error("failed to trim file sizes", e);
        } finally {
            if (actualFile != null) {
                try {
                    actualFile.close();
                } catch (IOException e) {
                    logger.warn("Closing file", e);
                }
            }
        }
    }

    /**
     * Canonical paths make these strings comparable with the keys built by the manifest overload
     * of flattenFileList.
     */
    private List<String> flattenFileList(List<File> files) throws IOException {
        List<String> strings = new ArrayList<>();

        for (File file : files) {
            strings.add(file.getCanonicalPath());
        }

        return strings;
    }

    /**
     * Recursively collects every non-directory below the given path into one list and returns that
     * same list. A missing path adds nothing, and a directory whose listing fails, where listFiles
     * returns null, is skipped.
     */
    private List<File> flattenFileSystem(File directory, List<File> files) {
        if (files == null) {
            files = new ArrayList<>();
        }

        if (!directory.exists()) {
            return files;
        }

        if (!directory.isDirectory()) {
            files.add(directory);
            return files;
        }

        File[] children = directory.listFiles();

        if (children != null) {
            for (File child : children) {
                files = flattenFileSystem(child, files);
            }
        }

        return files;
    }

    /**
     * Keys are canonical paths of directory plus manifest path; if two manifest entries resolve to
     * the same path, the later entry replaces the earlier one.
     */
    private Map<String, ChopsFile<DisembodiedChunk>> flattenFileList(
            File directory,
            ChopsDlcManifest<DisembodiedChunk> manifest) throws IOException {

        Map<String, ChopsFile<DisembodiedChunk>> files = new HashMap<>();

        String currentPath;

        for (ChopsFile<DisembodiedChunk> file : manifest.getChopsFiles()) {
            currentPath = new File(directory, file.getPath())
                    .getCanonicalPath();
            files.put(currentPath, file);
        }

        return files;
    }

    /**
     * Exact name match, so staging "<name>.<n>" and "-old" directories are never treated as
     * installed DLCs.
     */
    private boolean isInDownloadSet(File directory,
                                    ChopsDlcManifest<DisembodiedChunk> manifest) {

        return manifest.getDlcName().equals(directory.getName());
    }

    /**
     * Plain fields are written by the planning step on the thread that runs the update; the two
     * operation counters are atomic.
     */
    public static class UpdatePhaseStatistics {
        // statistics
        public int previouslyDownloadedChunks;

        /**
         * Counts every remote chunk once, since both planning branches increment it.
         */
        public int installationChunks;

        /**
         * Counts the remote chunks whose hash was found in the installed file.
         */
        public int installedChunks;

        /**
         * Compressed bytes of only the chunks that must be downloaded.
         */
        public long downloadSizeBytes;

        /**
         * Uncompressed bytes of all chunks, using the local length for chunks found locally.
         */
        public long installSizeBytes;

        public long totalDownloadSizeBytes;

        public long totalInstallSizeBytes;

        /**
         * Operations per file before merging, summed over all files.
         */
        public int streamingOperationsBeforePruning;

        public int sortedUpdateOperations;

        public int updateOperationThreads;

        /**
         * Number of local-copy operations left after merging.
         */
        public final AtomicInteger localUpdateOperations = new AtomicInteger(0);

        /**
         * Number of download operations left after merging.
         */
        public final AtomicInteger remoteUpdateOperations = new AtomicInteger(0);

        public int successfulUpdateOperations;

        public int failedUpdateOperations;

        @Override
        public String toString() {
            return "UpdatePhaseStatistics{" +
                    "previouslyDownloadedChunks=" + previouslyDownloadedChunks +
                    ", installationChunks=" + installationChunks +
                    ", installedChunks=" + installedChunks +
                    ", downloadSizeBytes=" + downloadSizeBytes +
                    ", installSizeBytes=" + installSizeBytes +
                    ", streamingOperationsBeforePruning=" + streamingOperationsBeforePruning +
                    ", sortedUpdateOperations=" + sortedUpdateOperations +
                    ", updateOperationThreads=" + updateOperationThreads +
                    ", localUpdateOperations=" + localUpdateOperations.get() +
                    ", remoteUpdateOperations=" + remoteUpdateOperations.get() +
                    ", successfulUpdateOperations=" + successfulUpdateOperations +
                    ", failedUpdateOperations=" + failedUpdateOperations +
                    '}';
        }
    }

    public ChopsDlcManifest<DisembodiedChunk> getDlc() {
        return getMainDlcManifest();
    }

    /**
     * isInterrupted leaves the flag set, so later checks and sleeps also see the interrupt.
     */
    void checkInterrupted() throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException("Thread death");
        }
    }

    /**
     * First key in iteration order; an empty key collection throws NoSuchElementException.
     */
    public ChopsDlcKey getMainDlc() {
        return dlcs.iterator().next();
    }

    /**
     * After initialChecks this is the manifest for getMainDlc, because manifests are fetched in
     * key order; an empty list throws IndexOutOfBoundsException.
     */
    public ChopsDlcManifest<DisembodiedChunk> getMainDlcManifest() {
        return dlcManifests.get(0);
    }

    /**
     * Null until actualRun has started, and a fresh instance is created each time it runs.
     */
    public UpdatePhaseStatistics getStatistics() {
        return statistics;
    }

    /**
     * Holds the list reference and joins the keys with a trailing space each, for example "a b ",
     * only when toString is called.
     */
    private static class NamePrinter {
        private final List<ChopsDlcManifest<DisembodiedChunk>> dlcs;

        public NamePrinter(List<ChopsDlcManifest<DisembodiedChunk>> dlcs) {
            this.dlcs = dlcs;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            for (ChopsDlcManifest<DisembodiedChunk> dlc : dlcs) {
                builder.append(dlc.getKey());
                builder.append(' ');
            }
            return builder.toString();
        }
    }
}
