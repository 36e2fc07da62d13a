/*
 * Creates and checks SHA256withRSA signatures and loads RSA keys from their raw encoded bytes:
 * PKCS#8 for private keys and X.509 for public keys. A static block tries to load a security
 * provider by reflection and put it first in the provider list, and continues silently if the
 * class is absent. Key loading and signing wrap failures in RuntimeException. The streaming verify
 * instead reports I/O, signature, key and interrupt failures as false. sign and verify both feed
 * the content to a Signature block by block, so the content is never held whole in memory.
 */
package com.nornetec.chops.util;

import com.nornetec.chops.progress.UpdateProgressModel;
import com.google.common.io.ByteProcessor;
import com.google.common.io.ByteSource;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignatureUtils {
    static {
        // Position 1 makes the provider the first one consulted by getInstance lookups such as
        // getAlgorithm; loading it by reflection keeps it an optional dependency.
        try {
            // Register Spongy Castle as the preferred provider if it is on the classpath
            Security.insertProviderAt(
                    (Provider) Class.forName("org.spongycastle.jce.provider.BouncyCastleProvider").newInstance(),
                    1);
        } catch (ClassNotFoundException e) {
            // It was not available. That's OK.
        } catch (InstantiationException e) {
            // It was not available. That's OK
        } catch (IllegalAccessException e) {
            // It was not available. That's OK
        }
    }

    public static final String ALGORITHM = "SHA256withRSA";

    public static PrivateKey getPrivateKeyFromFile(String file) {
        return getPrivateKeyFromFile(new File(file));
    }

    public static PrivateKey getPrivateKeyFromFile(File file) {
        if (!file.exists()) {
            log.warn("private key file {} does not exist, unable to operate", file.getAbsolutePath());
            // A missing file is logged and then reported as a RuntimeException, never as null.
            throw new RuntimeException("Private key file missing " + file.getAbsolutePath());
        }
        ByteSource in = Files.asByteSource(file);
        return getPrivateKey(in);
    }

    public static PrivateKey getPrivateKey(ByteSource in) {
        try {
            // in.read() loads the whole key file; an encoding that is not PKCS#8 RSA throws from
            // generatePrivate and is wrapped.
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(in.read());
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePrivate(privateKeySpec);
        } catch (Exception e) {
            log.warn("failed to create private key from " + in, e);
            throw new RuntimeException(e);
        }
    }

    public static PublicKey getPublicKeyFromFile(String file) {
        return getPublicKeyFromFile(new File(file));
    }

    public static PublicKey getPublicKeyFromFile(File file) {
        if (!file.exists()) {
            log.warn("public key file {} does not exist, unable to operate", file.getAbsolutePath());
            throw new RuntimeException("Public key file missing " + file.getAbsolutePath());
        }
        ByteSource in = Files.asByteSource(file);
        return getPublicKey(in);
    }

    public static PublicKey getPublicKey(ByteSource in) {
        try {
            // Expects the X.509 SubjectPublicKeyInfo encoding; any read or parse failure is logged
            // and wrapped.
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(in.read());
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(publicKeySpec);
        } catch (Exception e) {
            log.warn("failed to create public key from stream", e);
            throw new RuntimeException(e);
        }
    }

    public static boolean verify(PublicKey key, ByteSource contentStream, ByteSource stream) {
        // Both streams are closed by try-with-resources. An IOException from opening or closing
        // them is thrown unchecked, while failures inside the four-argument verify give false.
        try (InputStream content = contentStream.openStream(); InputStream signature = stream.openStream()) {
            return verify(key, content, signature, null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean verify(
            PublicKey key, InputStream contentStream, InputStream signatureStream, UpdateProgressModel progressModel) {
        try {
            log.debug("Verifying signature");
            Signature update = getAlgorithm();
            update.initVerify(key);
            long readNanos = 0;
            long updateNanos = 0;
            long t = System.nanoTime();
            // 64 KiB buffer (1024 * 64 = 65536 bytes).
            byte[] buff = new byte[1024 * READ_BLOCK_SIZE_KB];
            int totalRead = 0;
            int read;
            while ((read = contentStream.read(buff)) != -1) {
                // Interruption is checked once per block. The InterruptedException is caught
                // below, so the method returns false, and the thread's interrupt flag stays set
                // because isInterrupted does not clear it.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException("Thread death");
                }
                totalRead += read;
                // readNanos adds up the time spent in read and the interrupt check; updateNanos
                // adds up the time spent in update and the progress callback. Both feed only the
                // trace log.
                readNanos += System.nanoTime() - t;
                t = System.nanoTime();
                update.update(buff, 0, read);
                if (progressModel != null) {
                    progressModel.onProcessedBytes(read);
                }
                updateNanos += System.nanoTime() - t;
                t = System.nanoTime();
            }
            // Example: 10485760 bytes read in 0.5 s of read time reports 20480 KB/s.
            log.trace("Signature verification based on hash of {} bytes. " +
                    "Speed: read: {} update: {} KB/s", totalRead,
                    (int) ((totalRead / 1024d / (readNanos / 1000000000d))),
                    (int) ((totalRead / 1024d / (updateNanos / 1000000000d))));
            // The signature stream is read whole, after all the content has been hashed.
            byte[] signature = ByteStreams.toByteArray(signatureStream);

            log.debug("Hash computed, signature read, checking");
            boolean signatureIsGood = update.verify(signature);

            return signatureIsGood;
        } catch (InterruptedException | IOException | SignatureException | InvalidKeyException e) {
            log.warn("Signature check failed", e);
            return false;
        }
    }

    /**
     * Used only by verify; sign looks up the algorithm directly.
     */
    private static Signature getAlgorithm() {
        try {
            return Signature.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            try {
                // This should not be necessary, but try anyway
                return Signature.getInstance("SHA256withRSA");
            } catch (NoSuchAlgorithmException e2) {
                throw new RuntimeException("no algorithm found for " + ALGORITHM, e2);
            }
        }
    }

    public static byte[] sign(PrivateKey key, ByteSource in) {
        try {
            final Signature update = Signature.getInstance(ALGORITHM);
            update.initSign(key);
            // The processor returns true so that Guava keeps feeding it every block. A
            // SignatureException inside it is wrapped, then caught again by the outer catch.
            in.read(new ByteProcessor<Object>() {

                @Override public boolean processBytes(byte[] buf, int off, int len) throws IOException {
                    try {
                        update.update(buf, off, len);
                    } catch (SignatureException e) {
                        throw new RuntimeException(e);
                    }
                    return true;
                }

                @Override public Object getResult() {
                    return null;
                }
            });
            // The size is used only for the debug log.
            log.debug("signature based on hash of {} bytes", in.size());
            return update.sign();
        } catch (Exception e) {
            log.warn("failed to create sign data stream", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Declared after the static block, which runs first in textual order and therefore must not
     * log.
     */
    private static final Logger log = LoggerFactory.getLogger(SignatureUtils.class);

    private static final int READ_BLOCK_SIZE_KB = 64;
}
