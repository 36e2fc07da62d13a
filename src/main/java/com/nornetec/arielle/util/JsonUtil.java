/*
 * Central JSON helpers built on one shared ObjectMapper, created at class load from
 * getCommonMapper, through which most serialize and deserialize methods go. The mapper factories
 * layer configuration: getCommonCommonMapper sets lenient parsing and output ordering, and the two
 * others add model modules on top, each call returning a new mapper. Failure handling differs:
 * serialize returns "{}" and the String deserialize methods return null after logging, while the
 * OrThrow, byte, ByteSource and File variants rethrow as RuntimeException. Also holds Joda
 * DateTime converters using FormatUtil's offset formatter, and a structural equality check.
 */
package com.nornetec.arielle.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.nornetec.arielle.json.ArielleModelModule;
import com.nornetec.arielle.model.structure.SettingTemplate;
import com.google.common.io.ByteSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonUtil {

    private static final Logger log = LoggerFactory.getLogger(JsonUtil.class);

    private static final ObjectMapper mapperInstance = getCommonMapper();

    public static ObjectMapper getCommonCommonMapper() {
        final ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(new GuavaModule());
        mapper.registerModule(new JodaModule());
        // findAndRegisterModules also loads any modules found through the Java ServiceLoader on
        // the classpath, beyond the two registered explicitly above.
        mapper.findAndRegisterModules();
        // These three parser features accept JSON with comments, single-quoted strings and
        // unquoted field names, none of which strict JSON allows.
        mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        // Sorting map entries by key makes output the same for equal maps, and disabling
        // WRITE_DATES_AS_TIMESTAMPS writes dates as text rather than epoch numbers.
        mapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
        mapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
        mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        return mapper;
    }

    public static ObjectMapper getCommonMapper() {
        final ObjectMapper mapper = getCommonCommonMapper();
        mapper.registerModule(ArielleModelModule.INSTANCE);
        mapper.registerModule(SettingTemplate.getDeserializationModule());
        mapper.registerModule(SettingTemplate.getSerializationModule());
        return mapper;
    }

    public static ObjectMapper getCommonIgnoreErrorsMapper() {
        final ObjectMapper mapper = getCommonCommonMapper();
        // Uses INSTANCE_INGORE_ERRORS in place of INSTANCE and registers neither SettingTemplate
        // module.
        mapper.registerModule(ArielleModelModule.INSTANCE_INGORE_ERRORS);
        return mapper;
    }

	public static final String JSON_FILE_SUFFIX = ".json";
	

    public static String serialize(final Object object) {
        try {
            return mapperInstance.writeValueAsString(object);
        } catch (IOException e) {
            log.error("serialize failed: {}", e);
        }
        // Reached only after a failure, so a caller cannot tell a failed write from an empty
        // object.
        return "{}";
    }

    public static <T> T deserialize(final String json, final Class<T> valueType) {
        try {
            return mapperInstance.readValue(json, valueType);
        } catch (IOException e) {
            // Logs at most the first 100 characters of the input, so a 250-character document
            // shows only characters 0 to 99; the TypeReference overload below logs the whole
            // input.
            log.error("deserialize of " + valueType +" "
                    + " failed: {}", json.substring(0, Math.min(100, json.length())), e);
        }
        return null;
    }

    public static <T> T deserialize(final String json, final TypeReference<T> valueTypeRef) {
        try {
            return mapperInstance.readValue(json, valueTypeRef);
        } catch (IOException e) {
            log.error("deserialize of " + valueTypeRef + " failed from " + json, e);
        }
        return null;
    }

    public static <T> T deserializeOrThrow(final InputStream is, final Class<T> clazz) {
        try {
            return mapperInstance.readValue(is, clazz);
        } catch (IOException e) {
            throw new RuntimeException("deserialize of " + clazz +" failed from " +is, e);
        }
    }

    public static <T> T deserializeOrThrow(final InputStream is, final TypeReference<T> typeRef) {
        try {
            return mapperInstance.readValue(is, typeRef);
        } catch (IOException e) {
            throw new RuntimeException("deserialize of " + typeRef + " failed from " + is, e);
        }
    }

    public static String serializeObjectToPrettyJsonString(Object obj) {
        return serializeObjectToPrettyJsonString(mapperInstance, obj);
    }

    public static byte[] serializeObjectToPrettyJsonBytes(Object obj) {
        return serializeObjectToPrettyJsonBytes(mapperInstance, obj);
    }

    public static String serializeObjectToPrettyJsonString(final ObjectMapper mapper, Object obj) {
        final byte[] bytes = serializeObjectToPrettyJsonBytes(mapper, obj);
        // Jackson writes UTF-8 to a byte stream by default, which is why the bytes are decoded as
        // UTF-8.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] serializeObjectToPrettyJsonBytes(final ObjectMapper mapper, Object obj) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final JacksonPrettyPrintingGenerator prettyPrintingG = new JacksonPrettyPrintingGenerator(mapper, os);
        prettyPrintingG.writeValue(obj);
        // The bytes are read right after writeValue without closing the generator; they are
        // complete because ObjectMapper flushes the generator after writeValue by default.
        return os.toByteArray();
    }

	public static String serializeObjectToJsonString(Object obj) {
		try {
			return mapperInstance.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new RuntimeException("Failed to generate JSON from " + obj, e);
		}
	}

    public static byte[] serializeObjectToJsonBytes(Object obj) {
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            mapperInstance.writeValue(os, obj);
            // toByteArray runs before the try-with-resources close, and closing a
            // ByteArrayOutputStream leaves its contents readable anyway.
            return os.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Failed to generate JSON from " + obj, e);
        }
    }

    public static <T> T deserialize(Class<T> clazz, ByteSource json) {
        return deserialize(mapperInstance, clazz, json);
    }

    public static <T> T deserialize(ObjectMapper mapper, Class<T> clazz, ByteSource json) {
        try (InputStream bis = json.openBufferedStream()) {
            return mapper.readValue(bis, clazz);
        } catch (IOException e) {
            throw new RuntimeException("Reading " + clazz + " json from " + json, e);
        }
    }

    public static <T> T deserialize(TypeReference<T> typeRef, ByteSource json) {
        return deserialize(mapperInstance, typeRef, json);
    }

    public static <T> T deserialize(ObjectMapper mapper, TypeReference<T> typeRef, ByteSource json) {
        try (InputStream bis = json.openBufferedStream()) {
            return mapper.readValue(bis, typeRef);
        } catch (IOException e) {
            // %1.40s cuts the ByteSource's text to its first 40 characters, keeping the message
            // short.
            throw new RuntimeException("Reading " + typeRef + String.format(" json from %1.40s...", json), e);
        }
    }

    public static <T> T deserialize(Class<T> clazz, File jsonFile) {
        try {
            return mapperInstance.readValue(jsonFile, clazz);
        } catch (IOException e) {
            throw new RuntimeException("Reading " + clazz + " json from " + jsonFile.getAbsolutePath(), e);
        }
    }
    public static class OffsetDateTimeSerializer extends JsonSerializer<DateTime> {

        @Override
        public void serialize(DateTime value, JsonGenerator jgen, SerializerProvider provider)
                throws IOException, JsonProcessingException {
            // Prints to whole seconds with a colon offset, so any milliseconds in the value are
            // dropped from the output.
            jgen.writeString(FormatUtil.DATE_TIME_TZ_FORMATTER_RFC_3339.print(value));
        }

    }

    public static class OffsetDateTimeDeserializer extends JsonDeserializer<DateTime> {

        @Override
        public DateTime deserialize(final JsonParser p, final DeserializationContext ctxt)
                throws IOException, JsonProcessingException {
            // The text must have a numeric offset and no fraction of a second; since the formatter
            // is not set to keep the parsed offset, Joda returns the instant in the default time
            // zone.
            return FormatUtil.DATE_TIME_TZ_FORMATTER_RFC_3339.parseDateTime(p.getText());
        }

    }

	public static boolean equals(String json1, String json2) {
		try {
			final ObjectMapper mapper = mapperInstance;
			// Parsing into Map ignores whitespace and key order, but list order and number type
			// still count, so 1 and 1.0 compare unequal; a top-level array or scalar fails here
			// and surfaces as RuntimeException.
			final Map map1 = mapper.readValue(json1, Map.class);
			final Map map2 = mapper.readValue(json2, Map.class);
			return map1.equals(map2);
		} catch (IOException e) {
			throw new RuntimeException("Comparing two JSON strings failed: ", e);
		}
	}

}
