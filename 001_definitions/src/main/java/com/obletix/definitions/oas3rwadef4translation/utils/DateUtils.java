package com.obletix.definitions.oas3rwadef4translation.utils;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.oas3rwadef4translation.Oas3ToRwadef4ConversionMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Date-time values between the OpenAPI 3 model, which holds them as {@link Date}, and rwadef 4,
 * which holds them as text.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * RFC 3339 text in UTC, e.g. {@code 2020-01-31T10:15:30Z}; empty for a null date.
     */
    public static Optional<String> serializeDateToString(Date date) {
        return Optional.ofNullable(date).map(value -> value.toInstant().toString());
    }

    /**
     * Reads an RFC 3339 date-time, or failing that an RFC 2616 one (e.g.
     * {@code Fri, 31 Jan 2020 10:15:30 GMT}). Text that is neither gives a null result and a
     * warning at the path the supplier gives.
     */
    public static TranslationResult<Date> deserializeDateFromString(String value, Supplier<ElementPath> functionalPathSupplier) {
        TranslationResult<Date> translationResult = new TranslationResult<>();
        for (DateTimeFormatter formatter : new DateTimeFormatter[]{DateTimeFormatter.ISO_OFFSET_DATE_TIME, DateTimeFormatter.RFC_1123_DATE_TIME}) {
            try {
                return translationResult.setResult(Date.from(OffsetDateTime.parse(value, formatter).toInstant()));
            } catch (DateTimeParseException e) {
                // try the next format
            }
        }
        Oas3ToRwadef4ConversionMessage.INVALID_DATETIME_VALUE_IGNORED.addMessage(
                translationResult, functionalPathSupplier.get(), ValidationMessage.Type.warning, value);
        return translationResult;
    }
}
