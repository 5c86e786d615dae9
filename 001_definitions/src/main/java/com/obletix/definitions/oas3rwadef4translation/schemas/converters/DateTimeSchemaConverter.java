/*
 * Translates date-time schemas in both directions between the OAS3 model and rwadef4 datetime data
 * types, carrying the format, the enumeration and the default. Formats go through one two-way
 * table, which is read forwards when writing OAS3 and inverted when reading it. Dates become
 * strings through DateUtils when reading OAS3 and are parsed back from strings when writing it.
 * When writing, each parse reports its messages against the element path of the value that failed,
 * while reading OAS3 adds no messages at all.
 */
package com.obletix.definitions.oas3rwadef4translation.schemas.converters;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.obletix.definitions.oas3rwadef4translation.schemas.DataTypeDeclarationLocation;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaMapper;
import com.obletix.definitions.oas3rwadef4translation.utils.DateUtils;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.DatetimeDataType;
import com.obletix.definitions.rwadef4.utils.DatetimeFormat;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.StreamUtils;
import com.obletix.definitions.utils.validation.ApiDefinitionMessage;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.DateTimeSchema;
import io.swagger.v3.oas.models.media.Schema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class DateTimeSchemaConverter implements SchemaConverter<DateTimeSchema, DatetimeDataType> {

    private static final String OAS_DATETIME_FORMAT_RFC3339 = "date-time";
    public static final String OAS_DATETIME_FORMAT_RFC2616 = "date-time-rfc2616";

    /**
     * Being a BiMap, the table pairs each format string with exactly one DatetimeFormat, so
     * inverse() can serve the OAS3-to-rwadef4 direction without keeping a second map in step.
     */
    private final BiMap<DatetimeFormat, String> DATETIME_FORMAT_RWADEF_TO_OAS =
            new ImmutableBiMap.Builder<DatetimeFormat, String>()
                    .put(DatetimeFormat.RFC3339, OAS_DATETIME_FORMAT_RFC3339)
                    .put(DatetimeFormat.RFC2616, OAS_DATETIME_FORMAT_RFC2616)
                    .build();

    @Override
    public TranslationResult<DatetimeDataType> convertFromOAS3ToRwadef4(SchemaMapper schemaMapper,
                                                                        DateTimeSchema oas3Schema, ElementPath schemaFunctionalPath,
                                                                        DataTypeDeclarationLocation dataTypeDeclarationLocation) {

        // A missing OAS3 format leaves the rwadef4 format null instead of defaulting it, while a
        // format that is present but unknown throws from convertFormatToRwadef4 instead of
        // becoming a message.
        DatetimeDataType datetimeDataType = new DatetimeDataType()
                .format(Optional.ofNullable(oas3Schema.getFormat())
                        .map(this::convertFormatToRwadef4)
                        .orElse(null));

        if (oas3Schema.getEnum() != null) {
            // Dates that serializeDateToString cannot render give an empty Optional and are
            // dropped here, so the rwadef4 enumeration can end up shorter than the OAS3 one.
            List<String> rwadef4Enumeration = oas3Schema.getEnum().stream()
                    .map(DateUtils::serializeDateToString)
                    .flatMap(StreamUtils::optionalAsStream)
                    .collect(Collectors.toList());
            datetimeDataType.enumeration(rwadef4Enumeration);
        }

        // The default is cast to java.util.Date, so it must be a Date or null. A null default
        // leaves defaultValue unset.
        Optional.ofNullable((java.util.Date) oas3Schema.getDefault())
                .flatMap(DateUtils::serializeDateToString)
                .ifPresent(datetimeDataType::defaultValue);

        return TranslationResult.of(datetimeDataType);
    }

    /**
     * Looks the string up in the inverted table: "date-time-rfc2616" gives RFC2616, and any string
     * outside the table, "date" for instance, throws a RuntimeException.
     */
    private DatetimeFormat convertFormatToRwadef4(String format) {
        return Optional.ofNullable(DATETIME_FORMAT_RWADEF_TO_OAS.inverse().get(format))
                .orElseThrow(() -> new RuntimeException("Unsupported datetime format: " + format));
    }

    private String convertFormatToOAS3(DatetimeFormat format) {
        return Optional.ofNullable(DATETIME_FORMAT_RWADEF_TO_OAS.get(format))
                .orElseThrow(() -> new RuntimeException("Unsupported datetime format: " + format));
    }

    @Override
    public TranslationResult<DateTimeSchema> convertFromRwadef4ToOAS3(SchemaMapper schemaMapper,
                                                                      Definition definition, DatetimeDataType rwadef4DataType) {
        // Unlike the reverse direction, a null rwadef4 format is written as "date-time", so every
        // schema produced here carries a format.
        DateTimeSchema dateTimeSchema = new DateTimeSchema()
                .format(Optional.ofNullable(rwadef4DataType.format)
                        .map(this::convertFormatToOAS3)
                        .orElse(OAS_DATETIME_FORMAT_RFC3339));

        TranslationResult<DateTimeSchema> dateTimeSchemaTranslationResult = TranslationResult.of(dateTimeSchema);

        if (rwadef4DataType.enumeration != null) {
            int enumValueIndex = 0;
            List<TranslationResult<java.util.Date>> oas3EnumerationTranslationResult = new ArrayList<>();
            for (String enumValue : rwadef4DataType.enumeration) {
                // The loop counter is copied because the lambda below may only capture effectively
                // final variables. The path is passed as a supplier: the third value, for example,
                // gets the functional path resolved with "Enum" and 2.
                final int finalEnumValueIndex = enumValueIndex;
                oas3EnumerationTranslationResult.add(
                        DateUtils.deserializeDateFromString(enumValue,
                                () -> rwadef4DataType.getFunctionalPath().resolve("Enum", finalEnumValueIndex)));
                enumValueIndex++;
            }

            // Values that failed to parse have a null result and are left out of the schema's
            // enum, but the reduction below still collects their messages.
            oas3EnumerationTranslationResult.stream()
                    .map(TranslationResult::getResult)
                    .filter(Objects::nonNull)
                    .forEach(dateTimeSchema::addEnumItemObject);

            // Folds every per-value result into one, starting from an empty result, to gather the
            // messages of all enum values.
            List<ApiDefinitionMessage> enumConversionMessages = oas3EnumerationTranslationResult.stream()
                    .reduce(TranslationResult.empty(), TranslationResult::combineMessages)
                    .getMessages();

            dateTimeSchemaTranslationResult.addMessages(enumConversionMessages);
        }

        // The default is parsed under its own "Default" path. combineWith receives
        // Schema::setDefault as the way to store the parsed date, and merges that result into the
        // one returned.
        Optional.ofNullable(rwadef4DataType.defaultValue)
                .map(defaultValue -> DateUtils.deserializeDateFromString(
                        defaultValue, () -> rwadef4DataType.getFunctionalPath().resolve("Default")))
                .ifPresent(dateTranslationResult -> dateTimeSchemaTranslationResult.combineWith(
                        dateTranslationResult, Schema::setDefault));

        return dateTimeSchemaTranslationResult;
    }
}
