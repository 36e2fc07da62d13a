/*
 * Wraps a Jackson generator that writes pretty-printed JSON from a given ObjectMapper into an
 * output stream, turning checked write failures into RuntimeException. The generator is created
 * once in the constructor, and each writeValue call appends to the same stream. The deprecated
 * constructor buffers into its own ByteArrayOutputStream, which toString and toByteArray read
 * back.
 */
package com.nornetec.arielle.util;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class JacksonPrettyPrintingGenerator {

    private JsonGenerator jsonGenerator;
    private final ObjectMapper mapper;
    private final OutputStream outputStream;

    public JacksonPrettyPrintingGenerator(ObjectMapper mapper, OutputStream outputStream) {
        this.mapper = mapper;
        this.outputStream = outputStream;
        // Runs after both fields are set, because creating the generator reads mapper and
        // outputStream.
        initWithStringWriter();
        jsonGenerator.setPrettyPrinter(JacksonPrettyPrinterUtil.getPrettyPrinter());
    }

    @Deprecated
    public JacksonPrettyPrintingGenerator(ObjectMapper mapper) {
        this.mapper = mapper;
        this.outputStream = new ByteArrayOutputStream();
        initWithStringWriter();
        jsonGenerator.setPrettyPrinter(JacksonPrettyPrinterUtil.getPrettyPrinter());
    }

    private void initWithStringWriter() {
        try {
            jsonGenerator = mapper.getFactory().createGenerator(outputStream);
        } catch (IOException e) {
            throw new RuntimeException("Creating Jackson JsonGenerator failed", e);
        }
    }

    public void writeValue(Object obj) {
        try {
            mapper.writeValue(jsonGenerator, obj);
        } catch (JsonGenerationException e) {
            throw new RuntimeException("Jackson writeValue failed", e);
        } catch (JsonMappingException e) {
            throw new RuntimeException("Jackson writeValue failed", e);
        } catch (IOException e) {
            throw new RuntimeException("Jackson writeValue failed", e);
        }
    }

    @Override
    @Deprecated
    public String toString() {
        // The cast only holds when the stream is a ByteArrayOutputStream, as with the deprecated
        // constructor; any other stream throws ClassCastException here and in toByteArray. Bytes
        // are decoded as UTF-8.
        final ByteArrayOutputStream baos = (ByteArrayOutputStream) outputStream;
        return new String(baos.toByteArray(), Charsets.UTF_8);
    }

    @Deprecated
    public byte[] toByteArray() {
        final ByteArrayOutputStream baos = (ByteArrayOutputStream) outputStream;
        return baos.toByteArray();
    }
}
