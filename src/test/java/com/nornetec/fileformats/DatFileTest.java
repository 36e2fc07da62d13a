/*
 * Builds an archive from a folder of two files, once stored plain and once compressed, then reads
 * each archive back through DatFileUtils and DatFile. It checks the compression flag, the set of
 * entries, each entry's bytes and where the entries lie in the archive. Both runs use the same
 * input: 70000 seeded random bytes and 500 copies of one text line.
 */
package com.nornetec.fileformats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Range;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatFileTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void writtenArchivesReadBack() throws Exception {
        File folder = temp.newFolder("files");
        byte[] data = new byte[70000];
        // Seed 7 gives the same random content on every run, so a failure can be reproduced.
        new Random(7).nextBytes(data);
        byte[] text = Strings.repeat("shader source\n", 500).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(folder, "data.bin").toPath(), data);
        Files.write(new File(folder, "shader.txt").toPath(), text);

        for (boolean compressed : new boolean[] {false, true}) {
            Path target = temp.newFile().toPath();
            // The builder is kept in a variable so that compression can be added for the second
            // pass only. Calling build writes the archive to target.
            DatFileUtils.Builder builder = DatFileUtils.builder(target).withFiles(folder.toPath());
            (compressed ? builder.withCompression() : builder).build();

            DatFile dat = DatFileUtils.readDatFile(target);
            assertEquals(compressed, dat.isCompressed());
            // Entry paths are relative to the folder that was given to withFiles.
            assertEquals(ImmutableSet.of(Paths.get("data.bin"), Paths.get("shader.txt")), dat.getFiles());
            assertArrayEquals(data, dat.readData(Paths.get("data.bin")));
            assertArrayEquals(text, dat.readData(Paths.get("shader.txt")));

            // Neither the header nor the entries are stored as plain bytes, and the entries end
            // the archive.
            byte[] archive = Files.readAllBytes(target);
            assertFalse(new String(archive, 0, 4, StandardCharsets.ISO_8859_1).equals("CRAE"));
            Range<Long> textRange = dat.getFileRange(Paths.get("shader.txt"));
            // The further of the two entry ends equals the archive length, so nothing is stored
            // after the entries.
            assertEquals(archive.length, Math.max(textRange.upperEndpoint(), dat.getFileRange(Paths.get("data.bin")).upperEndpoint()));
            if (!compressed) {
                // The range ends are long offsets into the archive. They fit in an int here
                // because the archive holds about 77000 bytes.
                byte[] stored = Arrays.copyOfRange(archive, textRange.lowerEndpoint().intValue(), textRange.upperEndpoint().intValue());
                // This is checked only without compression, because there the bytes can differ
                // from the plain text only if the entries are stored in another form.
                assertFalse(Arrays.equals(text, stored));
            }
        }
    }
}
