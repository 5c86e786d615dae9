/*
 * Converts number schemas to and from rwadef4 number data types. Both sides hold bounds and
 * default in the same types, so these pass through unchanged. Only the format goes through
 * NumberFormatConverterUtils, where an unknown format becomes null. Neither direction adds
 * messages.
 */
package com.obletix.definitions.oas3rwadef4translation.schemas.converters;

import com.obletix.definitions.oas3rwadef4translation.schemas.DataTypeDeclarationLocation;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaMapper;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.NumberDataType;
import com.obletix.definitions.rwadef4.utils.NumberFormat;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.NumberSchema;

import java.util.ArrayList;
import java.util.Optional;

public class NumberSchemaConverter implements SchemaConverter<NumberSchema, NumberDataType> {
    @Override
    public TranslationResult<NumberDataType> convertFromOAS3ToRwadef4(SchemaMapper schemaMapper, NumberSchema oas3Schema, ElementPath schemaFunctionalPath, DataTypeDeclarationLocation dataTypeDeclarationLocation) {

        // Integer format names such as "int64" are accepted here as well, because the number
        // lookup tries the integer table first. The enumeration is copied into a new ArrayList, so
        // later changes to the schema's enum list do not reach the data type.
        NumberDataType numberDataType = new NumberDataType()
                .format(Optional.ofNullable(oas3Schema.getFormat())
                        .flatMap(NumberFormatConverterUtils::convertOAS3NumberFormatToRwadef4)
                        .orElse(null))
                .minimum(oas3Schema.getMinimum())
                .maximum(oas3Schema.getMaximum())
                .defaultValue(oas3Schema.getDefault())
                .enumeration(Optional.ofNullable(oas3Schema.getEnum())
                .map(ArrayList::new)
                .orElse(null));

        return TranslationResult.of(numberDataType);
    }

    @Override
    public TranslationResult<NumberSchema> convertFromRwadef4ToOAS3(SchemaMapper schemaMapper, Definition definition, NumberDataType rwadef4DataType) {

        // The enum is set only when present, and the data type's own list is passed to setEnum
        // directly, unlike the copy made when reading. A null default is written as null.
        NumberSchema numberSchema = (NumberSchema) new NumberSchema()
                .format(Optional.ofNullable(rwadef4DataType.format)
                        .flatMap(NumberFormatConverterUtils::convertRwadef4NumberFormatToOAS3)
                        .orElse(null))
                .minimum(rwadef4DataType.minimum)
                .maximum(rwadef4DataType.maximum);

        numberSchema.setDefault(rwadef4DataType.defaultValue);

        if (rwadef4DataType.enumeration != null) {
            numberSchema.setEnum(rwadef4DataType.enumeration);
        }

        return TranslationResult.of(numberSchema);
    }
}
