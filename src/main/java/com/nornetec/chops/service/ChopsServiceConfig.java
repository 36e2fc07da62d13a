/*
 * Keeps the CloudFront distribution id, the base URL and a cache lifetime in milliseconds, and
 * builds per-chunk fetch tasks. Each task downloads one chunk, checks it and unpacks it if needed,
 * then returns a FetchResult over the bytes held in memory. The checks run in a fixed order:
 * fetched length, then unpacked length, then hash. Each failed check tells the ChunkOutputStream
 * which kind of failure occurred before the task throws.
 */
package com.nornetec.chops.service;

import com.nornetec.chops.constants.S3Constants;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.service.impl.FetchResult;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Where the content server is: manifests under {@code <base url>/<folder>/<file name>}, chunks
 * under {@code <base url>/chunks/<hash>}.
 */
public class ChopsServiceConfig
{
    private final String cloudfrontDistributionId;
    private final String baseUrl;
    private final long cacheTtlMs;

    public ChopsServiceConfig(String cloudfrontDistributionId, String baseUrl, long cacheTtlMs)
    {
        this.cloudfrontDistributionId = cloudfrontDistributionId;
        // Paths are joined with '/', so a trailing one is dropped here.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        this.cacheTtlMs = cacheTtlMs;
    }

    public String getCloudfrontDistributionId()
    {
        return cloudfrontDistributionId;
    }

    public String getCloudfrontManifestsBaseUrl()
    {
        return baseUrl;
    }

    public long getCacheTtlMs()
    {
        return cacheTtlMs;
    }

    /**
     * Fetches one chunk. A chunk whose compressed length differs from its length is stored
     * gzipped. The fetched bytes must have the compressed length, and the unpacked ones the length
     * and hash the manifest gives; otherwise the output stream is told why and the fetch throws.
     */
    public Callable<FetchResult> createChunkFetcher(final ChunkHashService chunkHashService, final ChunkOutputStream outputStream,
                                                    final int index, final DisembodiedChunk chunk, final long timeout, final TimeUnit unit)
    {
        return new Callable<FetchResult>()
        {
            @Override
            public FetchResult call() throws IOException
            {
                byte[] data;
                try
                {
                    // The path ends in the hash's string form; the base URL has already lost any
                    // trailing slash, so exactly one '/' separates the parts.
                    URLConnection connection = new URL(baseUrl + "/" + S3Constants.CHUNKS_FOLDER + "/" + chunk.getHash()).openConnection();
                    // The timeout is converted to milliseconds and cast to int, and applies both
                    // to connecting and to each read.
                    connection.setConnectTimeout((int) unit.toMillis(timeout));
                    connection.setReadTimeout((int) unit.toMillis(timeout));
                    try (InputStream in = connection.getInputStream())
                    {
                        // Reads at most one byte past the compressed length, enough to tell a long
                        // body from an exact one without reading all of it: with a compressed
                        // length of 1000, a 5000-byte body yields 1001 bytes and fails the check
                        // below.
                        data = ByteStreams.toByteArray(ByteStreams.limit(in, chunk.getCompressedLength() + 1L));
                    }
                }
                catch (IOException e)
                {
                    // Only opening and reading failures land here; the exceptions from the later
                    // checks are thrown outside this try.
                    outputStream.registerFetchFailure(e);
                    throw e;
                }
                if (data.length != chunk.getCompressedLength())
                {
                    outputStream.registerLengthFailure();
                    throw new IOException("chunk " + index + " " + chunk + " has compressed length " + data.length);
                }
                // Equal lengths mean the bytes are stored as they are, so only chunks whose
                // lengths differ are gunzipped.
                if (chunk.getCompressedLength() != chunk.getLength())
                {
                    try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data)))
                    {
                        // Again reads one byte past the expected length, so an unpacked body that
                        // is too long shows up as length + 1.
                        data = ByteStreams.toByteArray(ByteStreams.limit(in, chunk.getLength() + 1L));
                    }
                    if (data.length != chunk.getLength())
                    {
                        outputStream.registerLengthFailure();
                        throw new IOException("chunk " + index + " " + chunk + " has length " + data.length);
                    }
                }
                // The hash is taken over the unpacked bytes, so it checks the content rather than
                // its stored form.
                if (!chunkHashService.getHash(data).equals(chunk.getHash()))
                {
                    outputStream.registerHashFailure();
                    throw new IOException("chunk " + index + " " + chunk + " has a wrong hash");
                }
                // Hands the checked bytes back in a fresh in-memory stream, paired with the chunk
                // they belong to.
                return new FetchResult(chunk, new ByteArrayInputStream(data));
            }
        };
    }
}
