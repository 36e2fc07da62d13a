package com.nornetec.arielle.license.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a licence date: a number as epoch milliseconds, a text as yyyyMMdd (the form that keys
 * and activations carry), the start of that day in the default time zone.
 */
public class JsonDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            return new Date(parser.getLongValue());
        }
        String text = parser.getText().trim();
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(text);
        } catch (ParseException e) {
            throw context.weirdStringException(text, Date.class, "not a yyyyMMdd date");
        }
    }
}
