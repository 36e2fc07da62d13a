/*
 * Keeps the on-disk state of installed DLC content and finds signed sideload packages. Under the
 * file root it writes per-key update state as JSON, and under its "dlc" folder it stores each DLC
 * manifest as "<name>.manifest", the product manifest, and each DLC's installed files in a folder
 * named after the DLC. Installed manifests can be reloaded with their chunk lists recomputed from
 * the local files. Sideloading runs in two steps: getSideLoadableFiles finds candidate ".dlc"
 * archives, then getSideLoadablePackages checks each archive's inner packages against their
 * signatures and reads their manifests.
 */
package com.nornetec.chops.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornetec.arielle.util.ResourceUtil;
import com.nornetec.chops.engine.impl.UpdateStateModel;
import com.nornetec.chops.enginemodel.SideLoadablePackage;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsFile;
import com.nornetec.chops.model.ChopsProductManifest;
import com.nornetec.chops.model.Chunk;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.model.FileSystemChunk;
import com.nornetec.chops.progress.UpdateProgressModel;
import com.nornetec.chops.service.ChunkHashService;
import com.nornetec.chops.service.JsonService;
import com.nornetec.chops.service.UpdateStateService;
import com.nornetec.chops.util.SignatureUtils;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.ByteStreams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemUpdateStateService implements UpdateStateService {

    private static final Logger logger = LoggerFactory.getLogger(FileSystemUpdateStateService.class);
    /**
     * Used only for the update state JSON files; manifests are read and written through
     * jsonService instead.
     */
    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * Update state files sit directly under this root, and the dlc directory is created beneath
     * it.
     */
    private final File fileRoot;

    private final File dlcDirectory;
    private static final String PRODUCT_MANIFEST_FILE = "product-manifest";

    private final File sideLoadingRoot;
    private final JsonService jsonService;
    private final ChunkHashService chunkHashService;
    /**
     * Named without the ".manifest" suffix, so getInstalledDlcNames never lists it as a DLC.
     */
    private final File productManifestFile;

    public FileSystemUpdateStateService(File fileRoot, File sideLoadingRoot, JsonService jsonService, ChunkHashService chunkHashService) {
        this.fileRoot = fileRoot;
        dlcDirectory = new File(fileRoot, "dlc");
        this.sideLoadingRoot = sideLoadingRoot;
        this.jsonService = jsonService;
        this.chunkHashService = chunkHashService;
        this.productManifestFile = new File(dlcDirectory, PRODUCT_MANIFEST_FILE);
    }

    @Override
    public File getUpdateFileRootPath() {
        return fileRoot;
    }

    @Override
    public UpdateStateModel getUpdateState(ChopsDlcKey key) {
        UpdateStateModel updateStateModel = new UpdateStateModel(key);
        try {
            // Same path rule as setUpdateState, so a state written for a key named "maps" is read
            // back from "maps.json" under the file root.
            File file = new File(fileRoot, key.getName() + ".json");
            if (file.canRead()) {
                updateStateModel = mapper.readValue(file, UpdateStateModel.class);
            }
        } catch (IOException e) {
            logger.warn("reading chops update model failed", e);
        }

        return updateStateModel;
    }

    @Override
    public void storeLocalDlcManifests(ChopsDlcManifest<DisembodiedChunk> chopsDlcManifest) throws IOException {
        ensureDlcDir();
        try (FileOutputStream dlcManifestFileStream = new FileOutputStream(getDlcManifestFile(chopsDlcManifest.getDlcName()))) {
            jsonService.writeChopsManifestAsJson(chopsDlcManifest, dlcManifestFileStream);
        }
    }

    @Override
    public void storeLocalProductManifest(ChopsProductManifest productManifest) throws IOException {
        ensureDlcDir();
        try (FileOutputStream productManifestFileStream = new FileOutputStream(productManifestFile)) {
            jsonService.writeChopsManifestAsJson(productManifest, productManifestFileStream);
        }
    }

    @Override
    public ChopsProductManifest loadLocalProductManifest() {
        if (productManifestFile.exists()) {
            ChopsProductManifest productManifest;
            FileInputStream productManifestFileStream = null;
            try {
                productManifestFileStream = new FileInputStream(productManifestFile);
                productManifest = jsonService.deserializeChopsProductManifest(productManifestFileStream);
            } catch (Exception e) {
                logger.error("Error during deserializing of local product manifest", e);
                return null;
            } finally {
                if (productManifestFileStream != null) {
                    try {
                        productManifestFileStream.close();
                    } catch (IOException e) {
                        // close failures are ignored
                    }
                }
            }
            return productManifest;
        }
        return null;
    }

    @Override
    public ChopsDlcManifest<DisembodiedChunk> getInstalledManifest(String dlcName, boolean withFiles, File root) {
        try {
            File file = getDlcManifestFile(dlcName);
            if (file.exists()) {
                ChopsDlcManifest<DisembodiedChunk> manifest;
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    manifest = jsonService.deserializeChopsDlcManifest(inputStream);
                }

                // Without this step the returned chunks are the ones stored in the manifest, which
                // is how getInstalledManifests loads them.
                if (withFiles || root != null) {
                    if (manifest != null) {

                        // without an explicit root, the dlc's folder under the dlc directory is scanned
                        if (root == null) {
                            root = new File(dlcDirectory, manifest.getDlcName());
                        }

                        for (ChopsFile chopsFile : manifest.getChopsFiles()) {
                            File entryFile = resolveInside(root, chopsFile.getPath());

                            ImmutableList.Builder<DisembodiedChunk> builder = ImmutableList.builder();
                            // A file missing on disk gets an empty chunk list, so its content
                            // counts as absent rather than failing the whole manifest.
                            if (entryFile.exists()) {
                                List<FileSystemChunk> chunks = ScanFilesFromFolder.createChunks(entryFile, chunkHashService);
                                for (Chunk chunk : chunks) {
                                    // Each scanned chunk is turned into a DisembodiedChunk so the
                                    // manifest keeps its declared chunk type.
                                    builder.add(new DisembodiedChunk((FileSystemChunk) chunk));
                                }
                            }

                            chopsFile.setChunks(builder.build());
                        }
                    }
                }
                return manifest;
            }
        } catch (Exception e) {
            logger.error("Error during reading local installed manifest for dlc file " + dlcName, e);
        }
        return null;
    }

    @Override
    public boolean checkInstalledManifest(ChopsDlcManifest<DisembodiedChunk> manifest) throws IOException {
        String dlcName = manifest.getDlcName();
        File dlcManifestFile = getDlcManifestFile(dlcName);
        if (checkFileExists(dlcName, dlcManifestFile) || checkIsFile(dlcName, dlcManifestFile)) {
            File dlcRoot = new File(dlcDirectory, dlcName);
            if (checkFileExists(dlcName, dlcRoot) && checkIsDirectory(dlcName, dlcRoot)) {
                for (ChopsFile chopsFile : manifest.getChopsFiles()) {
                    // Throws IOException out of this method when a manifest path points outside
                    // the DLC folder.
                    File entryFile = resolveInside(dlcRoot, chopsFile.getPath());
                    if (!checkFileExists(dlcName, entryFile) || !checkIsFile(dlcName, entryFile)) {
                        return false;
                    }
                    if (!checkLength(dlcName, entryFile, chopsFile.getLength())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The check helpers below all log the reason for a failure and return false, so callers can
     * chain them with plain boolean operators.
     */
    private boolean checkLength(String dlcName, File file, long size) {
        if (file.length() != size) {
            logger.error("checking {}: file {} is not of wrong length {} != {} bytes", dlcName, file.getAbsolutePath(), file.length(), size);
            return false;
        }
        return true;
    }

    private boolean checkIsDirectory(String dlcName, File file) {
        if (!file.isDirectory()) {
            logger.error("checking {}: file {} is not a directory", dlcName, file.getAbsolutePath());
            return false;
        }
        return true;
    }

    private boolean checkIsFile(String dlcName, File file) {
        if (!file.isFile()) {
            logger.error("checking {}: file {} is not a file", dlcName, file.getAbsolutePath());
            return false;
        }
        return true;
    }

    private boolean checkFileExists(String dlcName, File file) {
        if (!file.exists()) {
            logger.error("checking {}: file {} is missing", dlcName, file.getAbsolutePath());
            return false;
        }
        return true;
    }

    /**
     * Derives DLC names from the stored manifest files, for example "maps.manifest" gives "maps";
     * other files and folders in the dlc directory are ignored.
     */
    private List<String> getInstalledDlcNames() {
        ensureDlcDir();
        List<String> dlcNames = new ArrayList<>();
        // listFiles gives null when the directory cannot be listed, which then yields an empty
        // list.
        File[] files = dlcDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.endsWith(".manifest")) {
                    dlcNames.add(fileName.substring(0, fileName.length() - ".manifest".length()));
                }
            }
        }
        return dlcNames;
    }

    @Override
    public ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> getInstalledManifests() throws IOException {
        ImmutableMap.Builder<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> builder = new ImmutableMap.Builder<>();
        for (String dlcName : getInstalledDlcNames()) {
            ChopsDlcManifest<DisembodiedChunk> manifest = getInstalledManifest(dlcName, false, null);
            if (manifest != null) {
                builder.put(manifest.getKey(), manifest);
            }
        }
        return builder.build();
    }

    @Override
    public ImmutableList<SideLoadablePackage> getSideLoadablePackages(ImmutableList<File> sideloadFiles, UpdateProgressModel updateProgressModel, ChopsProductManifestKey productVersion)
            throws InterruptedException {
        if (!sideLoadingRoot.exists()) {
            logger.trace("Sideloadable package root {} does not exist", sideLoadingRoot);
            return ImmutableList.of();
        }

        ImmutableList.Builder<SideLoadablePackage> packages = new ImmutableList.Builder<>();
        for (File file : sideloadFiles) {
            // Checked once per archive, so a cancelled update stops before the next archive is
            // opened.
            checkInterrupt();

            ImmutableList<SideLoadablePackage> sideLoadablePackages = verifyNornetecPackage(file, updateProgressModel);
            if (sideLoadablePackages.size() > 0) {
                logger.trace("accepted as Nornetec package ({})", file.getAbsolutePath());
                packages.addAll(sideLoadablePackages);
            } else {
                logger.trace("rejected as Nornetec package ({})", file.getAbsolutePath());
            }
        }

        final ImmutableList<SideLoadablePackage> result = packages.build();
        logger.debug("Sideloadable packages found {}", result);
        return result;
    }

    @Override
    public ImmutableList<File> getSideLoadableFiles(ChopsProductManifestKey chopsProductManifestKey) {
        if (!sideLoadingRoot.exists()) {
            logger.trace("Sideloadable package root {} does not exist", sideLoadingRoot);
            return ImmutableList.of();
        }

        ImmutableList.Builder<File> files = new ImmutableList.Builder<>();
        final String filePackageName = chopsProductManifestKey.getFilePackageName();
        recursiveSearch(filePackageName, files, sideLoadingRoot, 0, 5);
        return files.build();
    }

    /**
     * With depth starting at 0 and maxDepth 5, files in the root and in up to four nested folder
     * levels are found; a folder at depth 5 is never listed. Matches are added in listing order,
     * which the platform does not guarantee.
     */
    private static final void recursiveSearch(String filePackageName, ImmutableList.Builder<File> files, File directory, int depth, int maxDepth) {
        if (depth < maxDepth) {
            logger.trace("searching prefix {} of sideloading files from {}", filePackageName, directory.getAbsolutePath());

            File[] listFiles = directory.listFiles();
            // An unreadable folder gives null from listFiles and is skipped instead of failing the
            // search.
            if (listFiles != null && listFiles.length != 0) {
                for (File file : listFiles) {
                    if (file.isDirectory()) {
                        recursiveSearch(filePackageName, files, file, depth + 1, maxDepth);
                    } else {
                        String fileName = file.getName();
                        if (fileName.startsWith(filePackageName) && fileName.endsWith(".dlc")) {
                            logger.trace("found sideloading file {}", file.getAbsolutePath());
                            files.add(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the interrupt flag without clearing it, so code further up the call chain still sees
     * the thread as interrupted.
     */
    private void checkInterrupt() throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException("Thread death");
        }
    }

    /**
     * Any failure other than interruption makes the archive count as not a package and gives an
     * empty list. The progress model is told to complete only in the two explicit rejection cases,
     * not when an exception is caught.
     */
    private ImmutableList<SideLoadablePackage> verifyNornetecPackage(File outerZipFileLocation, UpdateProgressModel updateProgressModel) throws InterruptedException {
        ZipFile outerZipFile = null;
        try {
            outerZipFile = new ZipFile(outerZipFileLocation);

            PackageEntriesInZip outerZipEntries = getPackageEntries(outerZipFile);

            // An archive whose entries are all signature files, or that has no entries, ends up
            // here.
            if (outerZipEntries.entriesByBaseName.size() == 0) {
                logger.warn("No dlc entries found inside {}", outerZipFileLocation);
                updateProgressModel.completeRemaining();
                return ImmutableList.of();
            }

            if (!verifyPackageEntriesHaveSignatures(outerZipEntries)) {
                logger.warn("zip contained inconsistent sets of package files {} and signature files {}", outerZipEntries.entriesByBaseName.keySet(),
                        outerZipEntries.sigEntriesByBaseName.keySet());
                updateProgressModel.completeRemaining();
                return ImmutableList.of();
            }

            logger.trace("verifying entries of {}, entries: {}", outerZipFileLocation.getAbsolutePath(), outerZipEntries.entriesByBaseName.keySet());
            return verifyInnerZipsAndGetPackages(outerZipFileLocation, outerZipFile, outerZipEntries, updateProgressModel);
        } catch (InterruptedException ie) {
            throw ie;
        } catch (Exception e) {
            logger.warn("outerZipFileLocation {} was not a Nornetec software package", outerZipFileLocation.getAbsolutePath(), e);
            return ImmutableList.of();
        } finally {
            if (outerZipFile != null) {
                try {
                    outerZipFile.close();
                } catch (IOException e) {
                    logger.warn("Closing outerZipFile", e);
                }
            }
        }
    }

    private boolean verifyPackageEntriesHaveSignatures(PackageEntriesInZip outerZipEntries) {
        // Both key sets must be equal, so every ".fmpkg" needs a ".fmpkg.sha" with the same base
        // name and no signature may be left without a package. For example, a.fmpkg, a.fmpkg.sha
        // and b.fmpkg.sha fail this check.
        return outerZipEntries.entriesByBaseName.keySet().equals(outerZipEntries.sigEntriesByBaseName.keySet());
    }

    /**
     * Splits the outer archive's entries by suffix, keyed by base name; "x.fmpkg" and
     * "x.fmpkg.sha" both map to "x".
     */
    private PackageEntriesInZip getPackageEntries(ZipFile outerZipFile) throws InterruptedException {
        ImmutableMap.Builder<String, ZipEntry> entriesByBaseName = ImmutableMap.builder();
        ImmutableMap.Builder<String, ZipEntry> sigEntriesByBaseName = ImmutableMap.builder();

        for (ZipEntry zipEntry : Collections.list((outerZipFile.entries()))) {
            checkInterrupt();

            String zipEntryName = zipEntry.getName();
            // ".fmpkg.sha" does not end with ".fmpkg", so signature entries never land in the
            // package map.
            if (zipEntryName.endsWith(".fmpkg")) {
                entriesByBaseName.put(zipEntryName.substring(0, zipEntryName.length() - ".fmpkg".length()), zipEntry);
            } else if (zipEntryName.endsWith(".fmpkg.sha")) {
                sigEntriesByBaseName.put(zipEntryName.substring(0, zipEntryName.length() - ".fmpkg.sha".length()), zipEntry);
            } else {
                // Any other entry name, including a folder entry, rejects the whole archive
                // through the caller's catch block.
                throw new IllegalArgumentException("zip contained unknown files " + zipEntryName + ", refusing to load package");
            }
        }
        // A repeated base name makes the Guava builder throw IllegalArgumentException here, which
        // also rejects the archive.
        return new PackageEntriesInZip(entriesByBaseName.build(), sigEntriesByBaseName.build());
    }

    private ImmutableList<SideLoadablePackage> verifyInnerZipsAndGetPackages(File outerZipFileLocation, ZipFile outerZipFile, PackageEntriesInZip packageEntries,
            UpdateProgressModel updateProgressModel)
            throws InterruptedException, IOException {
        ImmutableList.Builder<SideLoadablePackage> packages = ImmutableList.builder();
        for (Map.Entry<String, ZipEntry> externalText : packageEntries.entriesByBaseName.entrySet()) {
            checkInterrupt();

            final ZipEntry entry = externalText.getValue();
            final String base = externalText.getKey();

            // Never null here, because the key sets were checked for equality before this method
            // is called.
            ZipEntry signatureEntry = packageEntries.sigEntriesByBaseName.get(base);
            boolean verified = verifyInnerZipSignatureOk(outerZipFile, signatureEntry, entry, updateProgressModel);

            if (!verified) {
                String
                        message =
                        String.format(Locale.ROOT, "Entry %s of package %s failed signature check. Skipping whole package.", entry.getName(), outerZipFileLocation);
                throw new IllegalArgumentException(message);
            }

            packages.add(getSideloadablePackage(outerZipFileLocation, outerZipFile, entry));
        }
        return packages.build();
    }

    /**
     * Streams the inner zip entry without extracting it and returns once both "dlc.manifest" and
     * "product.manifest" have been read, in either order. Entries before or between them are
     * skipped with a warning. If the stream ends without both, it throws, which rejects the whole
     * outer archive.
     */
    private SideLoadablePackage getSideloadablePackage(File outerZipFileLocation, ZipFile outerZipFile, ZipEntry entry) throws IOException, InterruptedException {
        ChopsDlcManifest<DisembodiedChunk> dlcChopsDlcManifest = null;
        ChopsProductManifest chopsProductManifest = null;

        ZipEntry nextEntry;

        BufferedInputStream bufferedInputStream = new BufferedInputStream(outerZipFile.getInputStream(entry));
        ZipInputStream zipStream = new ZipInputStream(bufferedInputStream);
        try {
            while ((nextEntry = zipStream.getNextEntry()) != null) {
                checkInterrupt();

                String zipName = nextEntry.getName();
                if (zipName.equals("dlc.manifest")) {
                    // The wrapper keeps the deserializer from closing zipStream, so later inner
                    // entries can still be read.
                    dlcChopsDlcManifest = jsonService.deserializeChopsDlcManifest(wrap(zipStream));
                } else if (zipName.equals("product.manifest")) {
                    chopsProductManifest = jsonService.deserializeChopsProductManifest(wrap(zipStream));
                } else {
                    logger.warn("Dlc inner outerZip {} is not in optimal order. Manifests should be first entries.", outerZipFile.getName());
                }
                if (dlcChopsDlcManifest != null && chopsProductManifest != null) {
                    return new SideLoadablePackage(outerZipFileLocation, entry.getName(), dlcChopsDlcManifest, chopsProductManifest);
                }
            }
        } finally {
            // Runs on the early return as well, closing the inner stream before the package is
            // handed out.
            zipStream.close();
            bufferedInputStream.close();
        }
        throw new IllegalArgumentException("Inner zip " + entry.getName() + " did not contain required manifest entries");
    }

    private boolean verifyInnerZipSignatureOk(ZipFile zipFile, ZipEntry sigEntry, ZipEntry textEntry, UpdateProgressModel updateProgressModel) throws IOException {
        // The signature entry supplies the expected signature and the package entry is the signed
        // data; both streams are closed in the finally block.
        InputStream inputStream = zipFile.getInputStream(sigEntry);
        InputStream inputStream2 = zipFile.getInputStream(textEntry);
        logger.trace("verifying signature of {} against {}", textEntry.getName(), sigEntry.getName());
        try {
            // The public key is loaded from the classpath resource again for every entry checked.
            // The progress model is passed in so verification of large entries can report
            // progress.
            return SignatureUtils.verify(SignatureUtils.getPublicKey(ResourceUtil.getByteSource("/sideload-verify.der")), inputStream2, inputStream,
                    updateProgressModel);
        } finally {
            inputStream2.close();
            inputStream.close();
        }
    }

    /**
     * Delegates every read to the ZipInputStream but inherits the no-op close of InputStream, so
     * closing the wrapper leaves the current zip entry and the stream open.
     */
    private InputStream wrap(final ZipInputStream zipStream) throws IOException {

        InputStream bufferedInputStream = new InputStream() {

            @Override
            public int read(byte b[]) throws IOException {
                return zipStream.read(b);
            }

            @Override
            public int read(byte b[], int off, int len) throws IOException {
                return zipStream.read(b, off, len);
            }

            @Override
            public int available() throws IOException {
                return zipStream.available();
            }

            @Override
            public int read() throws IOException {
                return zipStream.read();
            }
        };
        return bufferedInputStream;
    }

    @Override
    public void setUpdateState(UpdateStateModel updateStateModel) {
        try {
            // The file name comes from the key name, so two models with the same key name
            // overwrite each other.
            File file = new File(fileRoot, updateStateModel.getKey().getName() + ".json");
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        throw new IOException("could not create a directory " + file.getParentFile().getAbsolutePath());
                    }
                }
                if (!file.createNewFile()) {
                    throw new IOException("could not create a new file " + file.getAbsolutePath());
                }
            }
            mapper.writeValue(file, updateStateModel);
        } catch (Exception e) {
            logger.warn("storing chops update model failed", e);
        }
    }

    @Override
    public void fillChunkSets(Set<FileSystemChunk> chunkSet, File dlcLocation, ChopsDlcManifest<? extends Chunk> manifest) {
        if (dlcLocation == null) {
            dlcLocation = new File(dlcDirectory, manifest.getDlcName());
        }
        for (ChopsFile chopsFile : manifest.getChopsFiles()) {
            fillChunkSetsForFile(dlcLocation, chunkSet, chopsFile);
        }
    }

    /**
     * Reads the file front to back in manifest chunk order, so each chunk's offset is the sum of
     * the lengths of the chunks before it. Returns false on a bad path, a short read or a read
     * error; chunks found before the failure stay in the set.
     */
    private boolean fillChunkSetsForFile(File dlcLocation, Set<FileSystemChunk> chunks, ChopsFile<? extends Chunk> file) {
        File f;
        try {
            f = resolveInside(dlcLocation, file.getPath());
        } catch (IOException e) {
            logger.error("invalid file path in manifest", e);
            return false;
        }

        InputStream is = null;
        try {
            long offset = 0;
            // An unreadable or missing file leaves the stream null, so the loop below only
            // advances offsets and adds nothing, and the method still returns true.
            if (f.canRead()) {
                try {
                    is = new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    logger.warn("failed to create stream to file", e);
                    is = null;
                }
            }
            // For a missing file length() returns 0, but that case has already left the stream
            // null.
            long length = f.length();

            for (Chunk chunk : file.getChunks()) {
                int chunkLength = chunk.getLength();
                if (is == null) {
                    offset += chunkLength;
                    continue;
                }

                try {
                    // skip chunks that reach past the end of the local file
                    if (length < chunk.getLength() + offset) {
                        offset += chunkLength;
                        continue;
                    }
                    byte[] chunkData = new byte[chunkLength];
                    // ByteStreams.read keeps reading until the buffer is full or the stream ends,
                    // so a count below chunkLength means the file shrank after its length was
                    // taken.
                    int i = ByteStreams.read(is, chunkData, 0, chunkLength);
                    if (i == chunkLength) {
                        // The chunk records the file, offset and length, so its bytes can be read
                        // again later without keeping them in memory.
                        FileSystemChunk found = new FileSystemChunk(f, offset, chunkLength, chunkHashService.getHash(chunkData));
                        chunks.add(found);
                    } else {
                        logger.error("could not fully read local file (file: {} bytes read/wanted)", file.getPath(), i, chunkLength);
                        return false;
                    }
                    offset += chunkLength;
                } catch (IOException e) {
                    logger.error("could not read local file", e);
                    return false;
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    logger.warn("failed to close file input stream", e);
                }
            }
        }
        return true;
    }

    private File getDlcManifestFile(String dlcName) {
        return new File(dlcDirectory, dlcName + ".manifest");
    }

    /**
     * Normalizes both paths before comparing them, so "..": steps cannot reach outside the root.
     * For example, with root /data/dlc/maps the path "../other/x" becomes /data/dlc/other/x, which
     * is not under the root and throws IOException. An absolute path is still resolved as a child
     * of the root by the File constructor.
     */
    private static File resolveInside(File root, String path) throws IOException {
        File resolved = new File(root, path);
        Path base = root.toPath().toAbsolutePath().normalize();
        Path target = resolved.toPath().toAbsolutePath().normalize();
        if (!target.startsWith(base)) {
            throw new IOException("path " + path + " points outside of " + root.getAbsolutePath());
        }
        return resolved;
    }

    /**
     * Uses mkdir, not mkdirs, so the file root itself must already exist. Otherwise this throws a
     * RuntimeException from every store and listing method that calls it.
     */
    private void ensureDlcDir() {
        if (!dlcDirectory.exists()) {
            if (!dlcDirectory.mkdir()) {
                throw new RuntimeException("could not create folder " + dlcDirectory.getAbsolutePath());
            }
        }
    }

    /**
     * Gives callers the same hash service used to fill and rescan chunks, so hashes computed
     * elsewhere match the ones from this class.
     */
    public ChunkHashService getChunkHashService() {
        return chunkHashService;
    }
}
