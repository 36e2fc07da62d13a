/*
 * Builds a DLC manifest that lists every regular file under an input folder, with per-file hashes
 * and a list of chunks. The constructor copies an existing manifest, which must have no files yet,
 * into result. doScan walks the folder tree, calls addFile for each file and returns that same
 * result object, so a second doScan call keeps appending to it. addFile records a SHA-256 hash, a
 * base64 SHA-512 checksum and the path relative to the folder, then delegates to createChunks.
 * Files that parse as a DatFile are chunked per header and per contained entry; all others are cut
 * into pieces of at most 128 KiB.
 */
package com.nornetec.chops.service.impl;

import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsFile;
import com.nornetec.chops.model.Chunk;
import com.nornetec.chops.model.FileSystemChunk;
import com.nornetec.chops.service.ChunkHashService;
import com.nornetec.chops.util.FileUtil;
import com.nornetec.chops.values.ChunkHash;
import com.nornetec.fileformats.DatFile;
import com.nornetec.fileformats.DatFileUtils;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Range;
import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanFilesFromFolder {

    public static final int DEFAULT_CHUNK_SIZE = 128 * 1024;
    private static final String DLC_PATH = "dlc";

    private static final Logger log = LoggerFactory.getLogger(ScanFilesFromFolder.class);
    private final File inputFolder;
    private final ChopsDlcManifest<FileSystemChunk> result;
    private final ChunkHashService chunkHashService;

    public ScanFilesFromFolder(ChunkHashService chunkHashService, ChopsDlcManifest<? extends Chunk> existingDlc, File folder) {
        this.inputFolder = folder;
        this.chunkHashService = chunkHashService;
        Preconditions.checkNotNull(folder);
        // Files are added only by doScan, so the template must start empty; a null existingDlc
        // fails here with a NullPointerException.
        Preconditions.checkArgument(existingDlc.getChopsFiles().size() == 0, "The DLC object should not have files yet");
        this.result = new ChopsDlcManifest<>(existingDlc);
    }

    public ChopsDlcManifest<FileSystemChunk> doScan(boolean debugMode, File publishedManifest) {
        ArrayList<File> localFiles = listFileTree(inputFolder);
        ArrayList<File> publishedFiles;

        publishedFiles = new ArrayList<File>();
        // A manifest path with no parent leaves the published list empty, so debug mode then adds
        // every local file.
        if(publishedManifest.getParent() != null) {
            publishedFiles = listFileTree(Paths.get(publishedManifest.getParent()).toFile());
        }

        for (File file : localFiles) {
            if (!debugMode) {
                addFile(file);
            } else {
                // File.equals compares path names, so a local file is skipped only when the
                // published tree lists it under the identical path.
                if (!publishedFiles.contains(file)) {
                    addFile(file);
                }
            }
        }
        return this.result;
    }

    private void addFile(File file) {
        ChopsFile<FileSystemChunk> cFile = new ChopsFile<>();

        try {
            // Each digest reads the whole file separately, and createChunks reads it once more.
            HashCode hash = Files.hash(file, Hashing.sha256());
            HashCode checksum = Files.hash(file, Hashing.sha512());
            cFile.setChecksum(BaseEncoding.base64().encode(checksum.asBytes()));
            cFile.setHash(new ChunkHash(hash));

        } catch (IOException e) {
            throw new RuntimeException("could not calculate hash for file " + file.getAbsolutePath(), e);
        }

        cFile.setPath(FileUtil.getNormalizedPathWithoutPrefix(inputFolder, file));
        ImmutableList<FileSystemChunk> chunks = createChunks(file, chunkHashService);
        cFile.addChunks(chunks);
        result.addFile(cFile);
    }

    public static ImmutableList<FileSystemChunk> createChunks(File file, ChunkHashService chunkHashService) {
        ImmutableList.Builder<FileSystemChunk> ret = ImmutableList.builder();
        // A file that cannot be read as a DatFile yields null here and falls through to plain
        // fixed-size chunking.
        DatFile dat = DatFileUtils.readDatFileOr(file.getPath(), null);

        if (dat != null) {
            // The header and each entry are chunked as separate ranges, so no chunk crosses a
            // range boundary.
            generateChunksForRange(ret, file, dat.getHeaderRange(), chunkHashService);
            for (Path p : dat.getFiles()) {
                generateChunksForRange(ret, file, dat.getFileRange(p), chunkHashService);
            }
        } else {
            FileInputStream fis = null;
            int read;
            long position = 0;
            try {
                fis = new FileInputStream(file);
                byte[] buff = new byte[DEFAULT_CHUNK_SIZE];
                do {
                    // Example for a 300 KiB file: chunks start at offset 0 (131072 bytes), 131072
                    // (131072 bytes) and 262144 (45056 bytes). Only the first read bytes of buff
                    // are hashed, because a short read leaves stale data after them.
                    read = fis.read(buff);
                    if (read > 0) {
                        FileSystemChunk chunk = new FileSystemChunk(file, position, read, chunkHashService.getHash(buff, read));
                        ret.add(chunk);
                    }
                    position += read;
                } while (read > 0);

            } catch (IOException e) {
                throw new RuntimeException("Reading file " + file);
            } finally {
                FileUtil.closeFileInputStream(fis);
            }
        }

        return ret.build();
    }

    private static void generateChunksForRange(ImmutableList.Builder<FileSystemChunk> ret, File file, Range<Long> range, ChunkHashService chunkHashService) {
        // The range is treated as [lower, upper), so length is the byte count; both endpoints must
        // be bounded or Range throws.
        long length = range.upperEndpoint() - range.lowerEndpoint();
        try (InputStream input = new FileInputStream(file)) {
            // Each range opens its own stream and must skip exactly to the range start; a short
            // skip aborts the scan.
            if (input.skip(range.lowerEndpoint()) != range.lowerEndpoint()) {
                throw new RuntimeException("unable to seek start position");
            }
            long position = range.lowerEndpoint();
            while (position < range.lowerEndpoint() + length) {
                // Example for range 1000 to 300000: chunks start at 1000, 132072 and 263144, with
                // lengths 131072, 131072 and 36856.
                long chunkEndOffset = Math.min(position + DEFAULT_CHUNK_SIZE, range.upperEndpoint());
                int chunkLength = (int) (chunkEndOffset - position);
                byte[] data = new byte[chunkLength];
                // If the file ends before the chunk is filled, readFully throws EOFException,
                // which surfaces as a RuntimeException.
                ByteStreams.readFully(input, data);
                FileSystemChunk chunk = new FileSystemChunk(file, position, data.length, chunkHashService.getHash(data));
                ret.add(chunk);
                position += data.length;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static ArrayList<File> listFileTree(File dir) {
        // Recurses into every entry that is not a regular file. listFiles returns null for a
        // non-directory or on an I/O error, which gives an empty list. The order is whatever
        // listFiles returns and is not sorted.
        ArrayList<File> fileTree = new ArrayList<File>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File entry : files) {
                if (entry.isFile()) fileTree.add(entry);
                else fileTree.addAll(listFileTree(entry));
            }
        }
        return fileTree;
    }
}
