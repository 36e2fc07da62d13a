/*
 * Runs ChopsClientImpl against real content. The content comes either from a local HTTP
 * ContentServer that serves a folder tree, or from signed sideload archives placed in a folder.
 * Each test fires START_DISCOVERY and then INSTALL or UNINSTALL commands for a DLC. After each
 * command it polls the client's state with await until the client is idle with the DLC in the
 * expected install state. Installed files are compared with their source bytes by SHA-256.
 * destroy, and for the server test stop, run in finally, so a failed assertion still ends the
 * client and the server.
 */
package com.nornetec.chops.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ProductVersionKey;
import com.nornetec.chops.clientmodel.ChopsClientConfig;
import com.nornetec.chops.clientmodel.ChopsState;
import com.nornetec.chops.clientmodel.DlcCommand;
import com.nornetec.chops.clientmodel.InstallState;
import com.nornetec.chops.clientmodel.OverallCommand;
import com.nornetec.chops.clientmodel.OverallState;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ContentServer;

public class ChopsClientImplTest {

    /**
     * The content paths below use the same 1.2.3 as the client's product version key.
     */
    private static final Version PRODUCT_VERSION = new Version("1.2.3");
    private static final ChopsDlcToProductBindingKey DLC_A = new ChopsDlcToProductBindingKey("dlcA");
    private static final ChopsDlcToProductBindingKey DLC_B = new ChopsDlcToProductBindingKey("dlcB");
    private static final ChopsDlcToProductBindingKey DLC_C = new ChopsDlcToProductBindingKey("dlcC");

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void installsAndUninstallsContentFromTheServer() throws Exception {
        File content = temp.newFolder("content");
        // Random data spans three chunks that do not compress; the text compresses.
        byte[] data = new byte[300000];
        // Seed 1 gives the same bytes on every run.
        new Random(1).nextBytes(data);
        byte[] text = Strings.repeat("benchmark content\n", 10000).getBytes(StandardCharsets.UTF_8);
        // The content tree nests each DLC as test/1.2.3/dlcA/1.0.0, in the same order as the
        // arguments packDlc takes.
        File dlcFolder = new File(content, "test/1.2.3/dlcA/1.0.0");
        write(new File(dlcFolder, "data/scene.bin"), data);
        write(new File(dlcFolder, "readme.txt"), text);
        File install = temp.newFolder("install");

        HttpServer server = ContentServer.start(content);
        // Net usage is allowed and no sideload folder is given, so this test goes through the
        // server.
        ChopsClientImpl client = new ChopsClientImpl(config(install, true, null));
        try {
            client.fireCommand(OverallCommand.START_DISCOVERY);
            // Discovery must finish with dlcA offered as installable before INSTALL is fired.
            await(client, DLC_A, InstallState.INSTALL_AVAILABLE);

            client.fireCommand(DLC_A, DlcCommand.INSTALL);
            await(client, DLC_A, InstallState.INSTALLED);
            // Files land under install/dlc/dlcA/ with the paths they had inside the DLC version
            // folder.
            assertArrayEquals(sha256(data), sha256(Files.toByteArray(new File(install, "dlc/dlcA/data/scene.bin"))));
            assertArrayEquals(sha256(text), sha256(Files.toByteArray(new File(install, "dlc/dlcA/readme.txt"))));

            client.fireCommand(DLC_A, DlcCommand.UNINSTALL);
            await(client, DLC_A, InstallState.INSTALL_AVAILABLE);
            // Uninstalling removes both the DLC folder and the dlcA.manifest file beside it, and
            // the DLC becomes installable again.
            assertFalse(new File(install, "dlc/dlcA").exists());
            assertFalse(new File(install, "dlc/dlcA.manifest").exists());
        } finally {
            client.destroy();
            // stop(0) stops the server without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    @Test
    public void installsSignedSideloadPackageAndRefusesTamperedOne() throws Exception {
        File content = temp.newFolder("content");
        byte[] data = "sideloaded content\n".getBytes(StandardCharsets.UTF_8);
        write(new File(content, "test/1.2.3/dlcB/2.0.0/b.bin"), data);
        File tamperedFile = new File(content, "test/1.2.3/dlcC/1.0.0/c.bin");
        write(tamperedFile, data);
        File packages = temp.newFolder("packages");
        // Sideload archive names are the product manifest key's package name followed by -dlcB.dlc
        // or -dlcC.dlc.
        String prefix = new ChopsProductManifestKey(Product.TEST, PRODUCT_VERSION).getFilePackageName();

        byte[] packageB = ContentServer.packDlc(content, "test", "1.2.3", "dlcB", "2.0.0");
        // dlcB is signed over exactly the bytes that are packed into its archive.
        ContentServer.writeSideloadArchive(new File(packages, prefix + "-dlcB.dlc"), packageB, ContentServer.sign(packageB));
        // dlcC's content changes after its package was signed.
        byte[] signatureC = ContentServer.sign(ContentServer.packDlc(content, "test", "1.2.3", "dlcC", "1.0.0"));
        write(tamperedFile, "changed\n".getBytes(StandardCharsets.UTF_8));
        // dlcC is packed again after its file changed, so signatureC, made over the old bytes,
        // does not match the archive's contents.
        ContentServer.writeSideloadArchive(new File(packages, prefix + "-dlcC.dlc"),
                ContentServer.packDlc(content, "test", "1.2.3", "dlcC", "1.0.0"), signatureC);
        File install = temp.newFolder("install");

        // Net usage is off, no server is started in this test, and a sideload folder is given, so
        // dlcB has to come from its archive.
        ChopsClientImpl client = new ChopsClientImpl(config(install, false, packages));
        try {
            client.fireCommand(OverallCommand.START_DISCOVERY);
            await(client, DLC_B, InstallState.INSTALL_AVAILABLE);
            // Once dlcB is offered, the tampered dlcC is still UNKNOWN rather than installable.
            assertEquals(InstallState.UNKNOWN, client.getState().getDlcInstallState(DLC_C));

            client.fireCommand(DLC_B, DlcCommand.INSTALL);
            await(client, DLC_B, InstallState.INSTALLED);
            assertArrayEquals(sha256(data), sha256(Files.toByteArray(new File(install, "dlc/dlcB/b.bin"))));
        } finally {
            client.destroy();
        }
    }

    private static ChopsClientConfig config(File install, boolean allowNetUsage, File sideloadDir) {
        ChopsClientConfig config = new ChopsClientConfig();
        config.setProductVersionKey(new ProductVersionKey(Product.TEST, PRODUCT_VERSION));
        config.setAllowNetUsage(allowNetUsage);
        config.setInstallDir(install);
        config.setSideloadDir(sideloadDir);
        return config;
    }

    /**
     * Waits until the client is idle with the DLC in the given state; fails when it breaks.
     */
    private static void await(ChopsClientImpl client, ChopsDlcToProductBindingKey key, InstallState installState)
            throws InterruptedException {
        // The deadline is 30 s from now, and the state is polled every 20 ms.
        long deadline = System.currentTimeMillis() + 30000;
        ChopsState state = client.getState();
        // Both conditions must hold at once: the overall state can reach idle before the DLC
        // reaches its state, or the other way round.
        while (!(state.getOverallState() == OverallState.IDLE_DISCOVERED && state.getDlcInstallState(key) == installState)) {
            // A broken client fails at once instead of waiting out the deadline.
            assertFalse("client broke: " + state, state.isBroken());
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + key + " " + installState + ", state " + state);
            }
            Thread.sleep(20);
            state = client.getState();
        }
    }

    private static void write(File file, byte[] data) throws Exception {
        // The parent folders of the deep content paths are created before the file is written.
        Files.createParentDirs(file);
        Files.write(data, file);
    }

    private static byte[] sha256(byte[] data) {
        return Hashing.sha256().hashBytes(data).asBytes();
    }
}
