/*
 * Turns the content server's JSON documents into model objects and back through one ObjectMapper
 * built with each instance. The typed readers take a byte array or, for the DLC and product
 * manifests, also a stream. deserializeChopsManifest picks one of the byte-array readers from a
 * key's document class, and writeChopsManifestAsJson writes any manifest with the same mapper, so
 * reading and writing share one field mapping.
 */
package com.nornetec.chops.service;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsManifest;
import com.nornetec.chops.model.ChopsProductManifest;
import com.nornetec.chops.model.ChopsVersions;
import com.nornetec.chops.model.DisembodiedChunk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the content server's JSON documents (shapes as in ChopsModelTestUtil). The model
 * classes are mapped by their fields. Read failures are thrown as RuntimeException.
 */
public class JsonService
{
    /**
     * Keeps the generic argument at run time, so the manifest's chunk entries are bound to
     * DisembodiedChunk; a plain ChopsDlcManifest.class would leave Jackson without the element
     * type.
     */
    private static final TypeReference<ChopsDlcManifest<DisembodiedChunk>> DLC_MANIFEST_TYPE =
            new TypeReference<ChopsDlcManifest<DisembodiedChunk>>() {};

    /**
     * Getter and setter detection is switched off, and fields and constructors are detected at any
     * visibility, so private fields map without accessors and methods never add or rename
     * properties. Unknown properties are skipped, so a document with extra fields still parses;
     * output is indented.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .enable(SerializationFeature.INDENT_OUTPUT)
            .addMixIn(ChopsDlcManifest.class, DlcManifestPropertyOrder.class);

    /**
     * Mixed in onto ChopsDlcManifest to fix the order of these fields in written DLC manifests;
     * Jackson writes fields not listed here after them.
     */
    @JsonPropertyOrder({"key", "flags", "chopsFiles", "localizations", "chainedDlcs"})
    private interface DlcManifestPropertyOrder
    {
    }

    /**
     * The documents are the same for every service configuration.
     */
    public JsonService(ChopsServiceConfig config)
    {
    }

    public ChopsDlcManifest<DisembodiedChunk> deserializeChopsDlcManifest(byte[] data)
    {
        try
        {
            return mapper.readValue(data, DLC_MANIFEST_TYPE);
        }
        catch (IOException e)
        {
            throw new RuntimeException("invalid dlc manifest", e);
        }
    }

    public ChopsDlcManifest<DisembodiedChunk> deserializeChopsDlcManifest(InputStream in)
    {
        try
        {
            return mapper.readValue(in, DLC_MANIFEST_TYPE);
        }
        catch (IOException e)
        {
            throw new RuntimeException("invalid dlc manifest", e);
        }
    }

    public ChopsProductManifest deserializeChopsProductManifest(byte[] data)
    {
        try
        {
            return mapper.readValue(data, ChopsProductManifest.class);
        }
        catch (IOException e)
        {
            throw new RuntimeException("invalid product manifest", e);
        }
    }

    public ChopsProductManifest deserializeChopsProductManifest(InputStream in)
    {
        try
        {
            return mapper.readValue(in, ChopsProductManifest.class);
        }
        catch (IOException e)
        {
            throw new RuntimeException("invalid product manifest", e);
        }
    }

    public ChopsVersions deserializeChopsVersions(byte[] data)
    {
        try
        {
            return mapper.readValue(data, ChopsVersions.class);
        }
        catch (IOException e)
        {
            throw new RuntimeException("invalid versions document", e);
        }
    }

    /**
     * Parses the data as the document type a key names.
     */
    public ChopsManifest deserializeChopsManifest(Class<? extends ChopsManifest> type, byte[] data)
    {
        // Classes are compared by identity, so only these three exact classes match; a subclass or
        // any other ChopsManifest type ends in IllegalArgumentException.
        if (type == ChopsDlcManifest.class)
        {
            return deserializeChopsDlcManifest(data);
        }
        else if (type == ChopsProductManifest.class)
        {
            return deserializeChopsProductManifest(data);
        }
        else if (type == ChopsVersions.class)
        {
            return deserializeChopsVersions(data);
        }
        throw new IllegalArgumentException("unknown manifest type " + type);
    }

    /**
     * Unlike the readers, a write failure reaches the caller as the checked IOException. With
     * Jackson's default settings, which this mapper does not change, writeValue also closes out
     * after writing.
     */
    public void writeChopsManifestAsJson(ChopsManifest manifest, OutputStream out) throws IOException
    {
        mapper.writeValue(out, manifest);
    }
}
