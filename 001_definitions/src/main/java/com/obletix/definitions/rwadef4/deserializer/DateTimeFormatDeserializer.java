package com.obletix.definitions.rwadef4.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.obletix.definitions.rwadef4.utils.DatetimeFormat;

import java.io.IOException;

/**
 * Reads a datetime format by its exact name; an unknown name is read as null instead of failing.
 */
public class DateTimeFormatDeserializer extends StdDeserializer<DatetimeFormat> {

    public DateTimeFormatDeserializer() {
        super(DatetimeFormat.class);
    }

    @Override
    public DatetimeFormat deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        return DatetimeFormat.getDatetimeFormat(parser.getValueAsString());
    }
}
