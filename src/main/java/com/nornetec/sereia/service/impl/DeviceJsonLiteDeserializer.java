/*
 * Plugs into Jackson wherever a DeviceJson is expected, reading the JSON as DeviceJsonLite.
 */
package com.nornetec.sereia.service.impl;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nornetec.sereia.model.DeviceJson;
import com.nornetec.sereia.model.DeviceJsonLite;

import java.io.IOException;

/**
 * Deserializes DeviceJson values as DeviceJsonLite objects
 */
public class DeviceJsonLiteDeserializer extends JsonDeserializer<DeviceJson> {

    @Override
    public DeviceJson deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
        // readValueAs binds the current value with the parser's codec, so a non-null result is
        // always a DeviceJsonLite.
        return p.readValueAs(DeviceJsonLite.class);
    }

}
